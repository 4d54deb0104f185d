package helpers

import androidx.fragment.app.FragmentActivity

/** Readies an activity to host the permission guide's sheet. */
object ActivityHelper {
    /** Runs the activity's pending fragment transactions, so the sheet is added on top of them. */
    fun prepare(activity: FragmentActivity) {
        activity.supportFragmentManager.executePendingTransactions()
    }
}
