/*
 * Shows the freeze introduction as a bottom sheet with Compose content, and its close callback
 * dismisses the sheet. It also sends an experiment test-group event whenever the sheet resumes.
 */
package streak.freeze

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.compose.fragmentContent
import app.mvi.BottomSheetFragment
import experiment.Exp1126Flag
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

class FreezeInfoDialogFragment : BottomSheetFragment() {
    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = fragmentContent {
        FreezeInfoContent { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the sheet reports another show.
        AppEventSender.sendTestGroupEvent(Exp1126Flag.obtain(), "freeze_intro_show")
    }

}
