/*
 * Derives a stable avatar hue and letter for a chat from its id and name.
 */
package io.github.gardevia.bandqq.sync

object MessageStore {
    /** 头像显示：颜色取自 id，字取自名字。 */
    object Display {
        /** A hue in 0..359, the same for the same id; floorMod keeps negative hash codes in range. */
        fun hueOf(id: String): Int = Math.floorMod(id.hashCode(), 360)

        /** First code point of the trimmed name, else of the trimmed id, else "?". */
        fun avatarChar(name: String, id: String): String {
            val s = name.trim().ifEmpty { id.trim() }
            if (s.isEmpty()) return "?"
            // Cutting by code point keeps surrogate pairs whole, so a name that starts with an
            // emoji yields the whole emoji.
            return s.substring(0, s.offsetByCodePoints(0, 1))
        }
    }
}
