package theme

import android.app.Activity
import com.cylalor.thirtydaylib.utils.StatusBarHelper

/**
 * Applies the light page theme to the system bars: dark status-bar icons.
 */
object ThemeSetup {
    fun setUp(activity: Activity) {
        StatusBarHelper.setLightStatusBar(activity, true)
    }
}
