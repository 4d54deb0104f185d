/*
 * Final screen after step 2, with three actions: test asks the host to show a TTS message, finish
 * backs out of the host, and problem only reports an event. Every click and the show are reported
 * through SoundSettings.
 */
package welvabex

import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings

class TtsStep2CompleteFragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step2_complete
    }

    override fun setupViews() {
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep2CompleteFragment", "show")
    }

    private fun bindClickListeners() {
        val btnTest = rootView.findViewById<View>(R.id.btn_test)!!
        btnTest.setOnClickListener(View.OnClickListener { v -> onTestClicked(v) })
        val btnFinish = rootView.findViewById<TextView>(R.id.btn_finish)!!
        btnFinish.setOnClickListener(View.OnClickListener { v -> onFinishClicked(v) })
        // There is no !! here, so a layout without btn_problem simply gets no listener instead of
        // crashing.
        val btnProblem = rootView.findViewById<View>(R.id.btn_problem)
        btnProblem?.setOnClickListener(View.OnClickListener { v -> onProblemClicked(v) })
    }

    private fun onTestClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.showTtsMessage()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep2CompleteFragment", "click test")
    }

    private fun onFinishClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            // This is skipped when the fragment is detached, but the finish event is still sent.
            activity.onBackPressed()
        }

        SoundSettings.reportEvent().send("TTSNotFoundStep2CompleteFragment", "click finish")
    }

    /**
     * Only reporting is done; no navigation or host call follows.
     */
    private fun onProblemClicked(v: View) {
        SoundSettings.reportEvent().send("TTSNotFoundStep2CompleteFragment", "click has problem")
    }

    companion object {
        fun create(): TtsStep2CompleteFragment {
            return TtsStep2CompleteFragment()
        }
    }
}
