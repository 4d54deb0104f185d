package setup

import android.app.Activity
import com.cylalor.thirtydaylib.utils.StatusBarHelper

/**
 * Setup of the light settings pages: dark status-bar icons over their light background.
 */
object ActivitySetup {
    fun apply(activity: Activity) {
        StatusBarHelper.setLightStatusBar(activity, true)
    }
}
