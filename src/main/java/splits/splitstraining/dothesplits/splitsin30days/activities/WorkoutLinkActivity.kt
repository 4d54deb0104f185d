package splits.splitstraining.dothesplits.splitsin30days.activities

import android.os.Bundle
import com.cylalor.explore.ui.DetailWebActivity
import display.DisplaySetup
import page.PageSetup
import uikit.ViewUtils

class WorkoutLinkActivity : DetailWebActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after the base onCreate, so window, page and display setup apply on top of it.
        ViewUtils.setupWindow(this)
        PageSetup.setUp(this)
        DisplaySetup.setUp(this)
    }
}
