// Stands in for the miuix library (top.yukonga.miuix.kmp): holder of the icon set, written from the app's calls.
package top.yukonga.miuix.kmp.icon

/** The icons are extension properties on this object (package icon.extended). */
object MiuixIcons
