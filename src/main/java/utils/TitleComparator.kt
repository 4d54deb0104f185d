package utils

import media.music.MusicItem

/**
 * Sorts songs by display name using Chinese-locale collation, treating a null name as "-".
 */
class TitleComparator : Comparator<MusicItem> {
    private val comparator = CollatorComparator()
    override fun compare(first: MusicItem, second: MusicItem): Int {
        val title1 = first.displayName ?: "-"
        val title2 = second.displayName ?: "-"
        return comparator.compare(title1,title2)
    }
}
