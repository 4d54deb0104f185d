/*
 * Waiting screen for step 1, showing progress "1/2" and a manual-install hint. Both the download
 * button and the hint text ask the host to open the store, and each reports its own event label.
 */
package welvabex

import android.text.Html
import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings

class TtsStep1WaitingFragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step1_waiting
    }

    override fun setupViews() {
        val txtStepCount = rootView.findViewById<TextView>(R.id.txt_step_count)!!
        val txt = getString(R.string.step_progress, "1/2")
        txtStepCount.text = txt
        // Each <b> pair in the string resource is swapped for a font and underline pair before
        // parsing. For example, "tap <b>here</b>" becomes "tap <font
        // color='#004AFF'><u>here</u></font>".
        var s = getString(R.string.continue_installation_manually)
        // Show the bold part as blue underlined text
        s = s.replace("<b>", "<font color='#004AFF'><u>")
            .replace("</b>", "</u></font>")
        // Html.fromHtml turns the markup into styled spans. The single-argument form is used, so
        // no flags are passed.
        val htmlSpan = Html.fromHtml(s)
        val txtDownTip = rootView.findViewById<TextView>(R.id.txt_down_tip)!!
        txtDownTip.text = htmlSpan
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep1WaitingFragment", "show")
    }

    private fun bindClickListeners() {
        val btnDown = rootView.findViewById<TextView>(R.id.btn_download)!!
        btnDown.setOnClickListener(View.OnClickListener { v -> onDownClicked(v) })
        // The whole hint view is clickable, not just its styled part.
        val txtDownTip = rootView.findViewById<TextView>(R.id.txt_down_tip)!!
        txtDownTip.setOnClickListener(View.OnClickListener { v -> onDownTipClicked(v) })
    }

    private fun onDownClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openPlayStore()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep1WaitingFragment", "click down")
    }

    private fun onDownTipClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openPlayStore()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep1WaitingFragment", "click down tip")
    }

    companion object {
        fun create(): TtsStep1WaitingFragment {
            return TtsStep1WaitingFragment()
        }
    }
}
