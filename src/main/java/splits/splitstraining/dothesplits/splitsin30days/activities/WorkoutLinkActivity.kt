/*
 * Opens the inherited web detail screen, then applies the window bar styling and the shared screen
 * and theme setup once its own creation is done.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.os.Bundle
import com.cylalor.explore.ui.DetailWebActivity
import app.music.panel.SystemBarStyler
import screen.ScreenSetup
import theme.ThemeSetup

class WorkoutLinkActivity : DetailWebActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarStyler.setupWindow(window)
        ScreenSetup.setUp(this)
        ThemeSetup.setUp(this)
    }
}
