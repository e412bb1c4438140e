/*
 * Lists all five AppTab entries in their declared order.
 */
package io.github.gardevia.bandqq.ui

val VisibleTabs: List<AppTab> = listOf(
    AppTab.Home,
    AppTab.Contacts,
    AppTab.History,
    AppTab.AstrBot,
    AppTab.Settings,
)
