/*
 * Decides when to offer the rating dialog. Each index keeps a show count in RatePrefs, and a rate
 * is due only when that count equals one of the index's trigger values, the user has not rated,
 * and the in-memory hasShownRate flag is clear. recordRateShown bumps the count and clears the
 * flag, and requestRate shows the dialog.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import config.AppConfig
import rating.RateDialog
import android.content.Context
import android.util.Log
import callbacks.LoadListener

object RateDialogHelper {

    /**
     * Held only in memory, so it starts false on each process start.
     */
    private var hasShownRate = false

    /**
     * Index 0 is due at counts 4 and 9, and index 1 at 3, 5, 10 and 15. Any other index is never
     * due.
     */
    private val firstRateCounts = listOf(4, 9)
    private val secondRateCounts = listOf(3, 5, 10, 15)

    private fun logDebug(msg: String) {
        if (AppConfig.isDebug()) {
            Log.d("SplitsRateUtil", msg)
        }
    }

    private fun rateKey(index: Int) = "rate$index"

    fun canShowRate(index: Int): Boolean {
        if (RatePrefs.hasRateUs) {
            logDebug("has rate us")
            return false
        }

        if (hasShownRate) {
            logDebug("has show rate this count")
            return false
        }

        val count = RatePrefs.getIntPref(rateKey(index))
        return isRateDue(index, count)
    }

    private fun isRateDue(group: Int, count: Int): Boolean {
        logDebug("check from $group  count $count")
        return when (group) {
            0 -> firstRateCounts.contains(count)
            1 -> secondRateCounts.contains(count)
            else -> false
        }
    }

    fun recordRateShown(index: Int) {
        val key = rateKey(index)
        // For example, a stored 2 under rate1 becomes 3, which makes canShowRate(1) true next time
        // while the flag is clear.
        val count = RatePrefs.getIntPref(key) + 1
        logDebug("record from $index  count $count")
        RatePrefs.setIntPref(key, count)
        hasShownRate = false
    }

    fun setHasShownRate(shown: Boolean) {
        hasShownRate = shown
    }

    fun requestRate(context: Context, rateListener: LoadListener) {
        val dialog = RateDialog(context, false, false)
        dialog.show(context, rateListener)
    }
}
