/*
 * Keeps one shared list of activities; unregister removes the given activity and does nothing if
 * it is not listed.
 */
package unnamed

import android.app.Activity

/** The workout screens still open. */
class ActivityRegistry {

    private val activities = ArrayList<Activity>()

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        @JvmField
        val instance = ActivityRegistry()
    }
}
