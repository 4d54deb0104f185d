package tts

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.speech.tts.TtsNotFoundActivity
import androidx.appcompat.app.AlertDialog
import app.ids.ResourceIds
import app.tts.AppContext
import app.tts.TtsPreferences
import java.util.Locale

/**
 * The voice-guide engine behind the voice options: one shared TextToSpeech built on the engine and
 * voice language saved in TtsPreferences. onReady runs each time the engine (re)starts and is
 * ready to speak; text asked for before that is spoken once it is.
 */
class TtsHelper private constructor(private val appContext: Context) {

    /** Runs on the main thread every time the engine becomes ready; callers clear it themselves. */
    var onReady: Runnable? = null

    private var tts: TextToSpeech? = null
    val textToSpeech: TextToSpeech? get() = tts
    private var ready = false
    private var pendingText: String? = null

    init {
        startEngine()
    }

    /**
     * Lets the user pick the text-to-speech engine from the ones installed, in a dialog over
     * [activity]; with none installed, the missing-TTS guide opens. The choice is saved and the
     * engine restarts on it; onReady runs once it is ready.
     */
    fun attach(activity: Activity) {
        val engines = tts?.engines.orEmpty()
        if (engines.isEmpty()) {
            activity.startActivity(Intent(activity, TtsNotFoundActivity::class.java))
            return
        }
        val current = TtsPreferences.getTtsEngineName().ifEmpty { tts?.defaultEngine ?: "" }
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(
                engines.map { it.label }.toTypedArray(),
                engines.indexOfFirst { it.name == current }
            ) { dialog, which ->
                val engine = engines[which]
                TtsPreferences.setTtsEngineName(engine.name)
                TtsPreferences.setTtsEngineLabel(engine.label)
                dialog.dismiss()
                restart()
            }
            .show()
    }

    /** Speaks [text] now, or as soon as the engine is ready. */
    fun speak(text: String) {
        val engine = tts
        if (engine == null || !ready) {
            pendingText = text
            if (engine == null) startEngine()
            return
        }
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    /**
     * Lists the engine's languages, "Default" first. The chosen one is saved as the voice
     * language, [listener] is told, then the engine switches to it and onReady runs.
     */
    fun showLanguageDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        val locales = (runCatching { tts?.availableLanguages }.getOrNull() ?: emptySet())
            .sortedBy { it.getDisplayName(Locale.getDefault()) }
        val names = listOf(activity.getString(ResourceIds.defaultVoiceLanguage)) +
            locales.map { it.getDisplayName(Locale.getDefault()) }
        val codes = listOf("") + locales.map { toCode(it) }
        val checked = codes.indexOf(TtsPreferences.getVoiceLanguage()).coerceAtLeast(0)
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(names.toTypedArray(), checked) { dialog, which ->
                TtsPreferences.setVoiceLanguage(codes[which])
                listener.onClick(dialog, which)
                dialog.dismiss()
                applyLanguage()
                notifyReady()
            }
            .show()
    }

    /** After the voice-data installer returns, the engine restarts so the new data is used. */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_INSTALL_DATA) {
            restart()
        }
    }

    /** Shuts the engine down and starts it again on the saved engine and voice language. */
    fun reset() = restart()

    private fun restart() {
        ready = false
        tts?.shutdown()
        tts = null
        startEngine()
    }

    private fun startEngine() {
        val engineName = TtsPreferences.getTtsEngineName()
        val listener = TextToSpeech.OnInitListener { status ->
            ready = status == TextToSpeech.SUCCESS
            if (ready) {
                applyLanguage()
                pendingText?.let { text ->
                    pendingText = null
                    speak(text)
                }
                notifyReady()
            }
        }
        tts = if (engineName.isEmpty()) {
            TextToSpeech(appContext, listener)
        } else {
            TextToSpeech(appContext, listener, engineName)
        }
    }

    private fun applyLanguage() {
        val code = TtsPreferences.getVoiceLanguage()
        val locale = if (code.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(code)
        tts?.language = locale
    }

    private fun notifyReady() {
        if (ready) onReady?.run()
    }

    companion object {
        private const val REQUEST_INSTALL_DATA = 3001

        @Volatile
        private var instance: TtsHelper? = null

        fun getInstance(context: Context): TtsHelper {
            return instance ?: synchronized(this) {
                instance ?: run {
                    AppContext.ttsContext = context.applicationContext
                    TtsHelper(context.applicationContext).also { instance = it }
                }
            }
        }

        /**
         * After the app language changed: forgets the voice language picked for the old one, so
         * the voice guide follows the new app language (the engine's default) from its next start.
         */
        fun onLanguageChanged(context: Context) {
            getInstance(context)
            TtsPreferences.setVoiceLanguage("")
        }

        /** The saved voice language as a code like "en-US"; empty means the engine's default. */
        fun getVoiceLanguageCode(context: Context): String? {
            getInstance(context)
            return TtsPreferences.getVoiceLanguage()
        }

        /** Opens the system text-to-speech settings. */
        fun openTtsSettings(activity: Activity) {
            start(activity, Intent("com.android.settings.TTS_SETTINGS"))
        }

        /** Opens the store's search for text-to-speech engines. */
        fun openMoreEngines(activity: Activity) {
            val query = "market://search?q=text%20to%20speech&c=apps"
            if (!start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(query)))) {
                start(
                    activity,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=text%20to%20speech&c=apps")
                    )
                )
            }
        }

        /** Opens the current engine's voice-data installer; its result restarts the engine. */
        fun downloadVoiceData(activity: Activity) {
            val intent = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            getInstance(activity).tts?.defaultEngine?.let { engine ->
                intent.setPackage(TtsPreferences.getTtsEngineName().ifEmpty { engine })
            }
            try {
                activity.startActivityForResult(intent, REQUEST_INSTALL_DATA)
            } catch (e: ActivityNotFoundException) {
                openMoreEngines(activity)
            }
        }

        private fun toCode(locale: Locale): String =
            if (locale.country.isNullOrEmpty()) locale.language else "${locale.language}-${locale.country}"

        private fun start(activity: Activity, intent: Intent): Boolean =
            try {
                activity.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
    }
}
