/*
 * Waiting screen for step 2. It shows progress "2/2" and a hint naming the current locale in blue
 * underlined text. Both the hint and the download button ask the host to open the TTS settings,
 * each with its own event label.
 */
package welvabex

import android.text.Html
import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings

class TtsStep2WaitingFragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step2_waiting
    }

    override fun setupViews() {
        val txtStepCount = rootView.findViewById<TextView>(R.id.txt_step_count)!!
        val txt = getString(R.string.step_progress, "2/2")
        txtStepCount.text = txt
        showDownloadText()
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep2WaitingFragment", "show")
    }

    private fun showDownloadText() {
        // Without an attached context, resources would throw, so the method returns early and the
        // hint stays unset.
        if (!isAdded) {
            return
        }

        val locale = resources.configuration.locale
        if (null == locale) return
        val countryName = locale.displayCountry
        // The locale name is formatted as in step 2 and wrapped in font and underline tags. For
        // example, "French(France)" becomes "<font color='#004AFF'><u>French(France)</u></font>".
        val languageText =
            "<font color='#004AFF'><u>${if (countryName.isNotEmpty()) "${locale.displayLanguage}(${locale.displayCountry})" else locale.displayLanguage}</u></font>"
        // The wrapped name fills the format argument of download_tts_voice_data_x. The whole
        // result is then parsed into spans so the tags render as styling.
        val htmlSpan = Html.fromHtml(getString(R.string.download_tts_voice_data_x, languageText))
        val txtDownTip = rootView.findViewById<TextView>(R.id.txt_voice_data_tip)!!
        txtDownTip.text = htmlSpan
    }

    private fun bindClickListeners() {
        val txtDownTip = rootView.findViewById<TextView>(R.id.txt_voice_data_tip)!!
        txtDownTip.setOnClickListener(View.OnClickListener { v -> onDownTipClicked(v) })
        val btnDown = rootView.findViewById<TextView>(R.id.btn_download)!!
        btnDown.setOnClickListener(View.OnClickListener { v -> onDownClicked(v) })
    }

    private fun onDownTipClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openTtsSettings()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep2WaitingFragment", "click down tip")
    }

    /**
     * This does the same as the hint click; only the event label differs.
     */
    private fun onDownClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openTtsSettings()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep2WaitingFragment", "click down")
    }

    companion object {
        fun create(): TtsStep2WaitingFragment {
            return TtsStep2WaitingFragment()
        }
    }
}
