package streak

import android.content.Context
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2

object DayStreakHelper {
    /** "Maybe later" on the plan-difficulty preview goes on to the streak page, opened with [from]. */
    fun handleMaybeLater(context: Context, from: Int) {
        DayStreakActivityV2.start(context, from)
    }
}
