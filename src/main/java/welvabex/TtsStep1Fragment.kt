/*
 * First step screen. Download asks the host to open the store, and ignore stores the opt-out flag
 * and backs out of the host. Each action and the show are reported as events.
 */
package welvabex

import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings
import app.tts.TtsPreferences

class TtsStep1Fragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step1
    }

    override fun setupViews() {
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep1Fragment", "show")
    }

    private fun bindClickListeners() {
        val btnDownload = rootView.findViewById<TextView>(R.id.btn_download)!!
        btnDownload.setOnClickListener(View.OnClickListener { v -> onDownloadClicked(v) })
        // It is looked up as a plain View, so btn_ignore need not be a TextView.
        val btnIgnore = rootView.findViewById<View>(R.id.btn_ignore)!!
        btnIgnore.setOnClickListener(View.OnClickListener { v -> onIgnoreClicked(v) })
    }

    private fun onDownloadClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openPlayStore()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep1Fragment", "click download")
    }

    private fun onIgnoreClicked(v: View) {
        // The flag is saved before leaving, so it stays set even when the host is gone and
        // onBackPressed is skipped.
        TtsPreferences.setIgnoreNoTtsGuide(true)
        val activity = ttsActivity
        if (activity != null) {
            activity.onBackPressed()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep1Fragment", "click no matter")
    }

    companion object {
        fun create(): TtsStep1Fragment {
            return TtsStep1Fragment()
        }
    }
}
