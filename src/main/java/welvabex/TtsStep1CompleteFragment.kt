/*
 * Completion screen for step 1. It shows progress "1/2" and reports a show event, and its next
 * button asks the host to go to step 2.
 */
package welvabex

import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings

class TtsStep1CompleteFragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step1_complete
    }

    override fun setupViews() {
        // The !! makes a layout without txt_step_count fail here with a NullPointerException.
        val txtStepCount = rootView.findViewById<TextView>(R.id.txt_step_count)!!
        val txt = getString(R.string.step_progress, "1/2")
        txtStepCount.text = txt
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep1CompleteFragment", "show")
    }

    private fun bindClickListeners() {
        val btnNext1 = rootView.findViewById<TextView>(R.id.btn_next)!!
        btnNext1.setOnClickListener(View.OnClickListener { v -> onNextClicked(v) })
    }

    private fun onNextClicked(v: View) {
        // ttsActivity is null when the fragment is detached or hosted by another activity. The
        // click is still reported in that case.
        val activity = ttsActivity
        if (activity != null) {
            activity.goToStep2()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep1CompleteFragment", "click btn")
    }

    companion object {
        fun create(): TtsStep1CompleteFragment {
            return TtsStep1CompleteFragment()
        }
    }
}
