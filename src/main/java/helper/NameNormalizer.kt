package helper

import android.os.SystemClock

/**
 * Splits a tip text around the word that is made a link, and throttles taps on that link.
 */
object NameNormalizer {
    private const val CLICK_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** The part of [text] before the first [word]; all of it when the word is absent. */
    fun textBefore(text: String, word: String): String =
        if (word.isEmpty()) text else text.substringBefore(word)

    /** The part of [text] after the first [word]; empty when the word is absent. */
    fun textAfter(text: String, word: String): String =
        if (word.isEmpty() || !text.contains(word)) "" else text.substringAfter(word)

    /** False for a tap within 500 ms of the last one let through. */
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }
}
