/*
 * Second step screen. It shows progress "2/2" and the current locale name, and its next button
 * asks the host to open the TTS settings.
 */
package welvabex

import android.view.View
import android.widget.TextView
import app.tts.R
import app.tts.SoundSettings

class TtsStep2Fragment : BaseTtsFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_tts_step2
    }

    override fun setupViews() {
        // This uses the same progress resource as step 1, with "2/2" as the fraction.
        val txtStepCount = rootView.findViewById<TextView>(R.id.txt_step_count)!!
        val txt = getString(R.string.step_progress, "2/2")
        txtStepCount.text = txt
        showLocaleName()
        bindClickListeners()
        SoundSettings.reportEvent().send("TTSNotFoundStep2Fragment", "show")
    }

    private fun showLocaleName() {
        // resources needs an attached context, so a detached fragment returns early and leaves the
        // text unset.
        if (!isAdded) {
            return
        }

        val locale = resources.configuration.locale
        if (null == locale) return

        val countryName = locale.displayCountry
        val txtCountry = rootView.findViewById<TextView>(R.id.txt_country)!!
        // The country is added in brackets only when it is non-empty. For example, language
        // "English" with country "United Kingdom" gives "English(United Kingdom)", and an empty
        // country gives just "English".
        txtCountry.text = if (countryName.isNotEmpty()) "${locale.displayLanguage}(${locale.displayCountry})" else locale.displayLanguage
    }

    private fun bindClickListeners() {
        val btnNext = rootView.findViewById<TextView>(R.id.btn_next)!!
        btnNext.setOnClickListener(View.OnClickListener { v -> onNextClicked(v) })
    }


    private fun onNextClicked(v: View) {
        val activity = ttsActivity
        if (activity != null) {
            activity.openTtsSettings()
        }
        SoundSettings.reportEvent().send("TTSNotFoundStep2Fragment", "click next")
    }

    companion object {
        fun create(): TtsStep2Fragment {
            return TtsStep2Fragment()
        }
    }
}
