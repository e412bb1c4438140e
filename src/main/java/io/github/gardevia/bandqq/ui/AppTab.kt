/*
 * Tabs of the app, each carrying the label text shown for it.
 */
package io.github.gardevia.bandqq.ui

enum class AppTab(val label: String) {
    Home("主页"),
    Contacts("联系人"),
    History("聊天记录"),
    AstrBot("AstrBot"),
    Settings("设置"),
}
