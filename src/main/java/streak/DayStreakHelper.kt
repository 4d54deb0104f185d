package streak

import android.content.Context
import android.content.Intent

object DayStreakHelper {
    /** "Maybe later" on the plan-difficulty preview goes on to the streak page, opened with [from]. */
    fun handleMaybeLater(context: Context, from: Int) {
        context.startActivity(
            Intent().setClassName(context, "splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2")
                .putExtra("from", from)
        )
    }
}
