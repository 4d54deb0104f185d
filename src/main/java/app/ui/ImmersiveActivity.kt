/*
 * Base activity that lays content out behind the system bars. While the first value of
 * AppModule.self.getFlags() is true, it calls SystemBarStyler.setupWindow on every resume and
 * whenever the window gains focus.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.module.AppModule
import app.music.panel.SystemBarStyler
import androidx.core.view.WindowCompat

abstract class ImmersiveActivity : BaseActivity() {

    open fun isImmersiveEnabled(): Boolean {
        return AppModule.self.getFlags().first
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the decor stops fitting system windows before the base
        // setup runs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        window?.decorView?.let {
            val sys = it.systemUiVisibility
            // The OR keeps the existing visibility bits while adding the light navigation bar
            // flag.
            it.systemUiVisibility = sys or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    override fun onResume() {
        super.onResume()
        if (isImmersiveEnabled()) {
            SystemBarStyler.setupWindow(window)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isImmersiveEnabled() && hasFocus) {
            SystemBarStyler.setupWindow(window)
        }
    }
}
