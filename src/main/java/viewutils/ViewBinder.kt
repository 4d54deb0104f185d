package viewutils

import android.app.Activity
import android.view.View

/**
 * View delegates for activities: the view with the given id, looked up on first read (after
 * setContentView) and kept.
 */
object ViewBinder {
    fun <V : View> bindView(activity: Activity, id: Int): Lazy<V> = lazy {
        activity.findViewById<V>(id)
            ?: throw IllegalStateException("View ID $id not found in ${activity.javaClass.simpleName}")
    }
}
