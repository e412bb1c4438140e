/*
 * Value type for a contact; equality and copy cover id, type and name.
 */
package io.github.gardevia.bandqq.sync

data class VisibleContact(val id: String, val type: String, val name: String)
