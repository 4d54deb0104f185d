package screen

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Screen setup shared by the app's portrait pages: keeps them in portrait.
 */
object ScreenSetup {
    fun setUp(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun apply(activity: Activity) = setUp(activity)
}
