/*
 * Defines a file-private data class pairing a percentage with a title and hint text.
 */
package io.github.gardevia.bandqq.ui

private data class StageDef(
    val pct: Int,
    val title: String,
    val hint: String,
)
