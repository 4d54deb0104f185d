package app.tts

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.speech.tts.TextToSpeech
import app.analytics.Events

/**
 * The workout sound switches (all sounds, voice guide) kept in the "tts_sp" store, plus the
 * shared TextToSpeech engine that speaks voice-guide texts.
 */
class SoundSettings private constructor() {

    private var tts: TextToSpeech? = null
    private var ttsReady = false
    // Text asked for before the engine finished init; spoken once it is ready.
    private var pending: String? = null

    /** True when the voice guide is switched off. */
    fun isEnabled(context: Context): Boolean = isVoiceMuted(context)

    /** Same flag as isEnabled: true when the voice guide is off. */
    fun isVoiceOff(context: Context): Boolean = isVoiceMuted(context)

    fun isVoiceOn(context: Context): Boolean = !isVoiceMuted(context)

    /** With toggle true, flips the voice guide on/off; with false, leaves it as it is. */
    fun setEnabled(context: Context, toggle: Boolean) {
        if (toggle) {
            prefs(context).edit().putBoolean(KEY_VOICE_MUTE, !isVoiceMuted(context)).apply()
        }
    }

    fun saveVoiceSetting(context: Context, toggle: Boolean) = setEnabled(context, toggle)

    /** Starts the engine ahead of the first speak call. */
    fun preload(context: Context) {
        ensureEngine(context)
    }

    /**
     * Speaks text, dropping what is being said. Without force nothing is said while the voice
     * guide or all sounds are off.
     */
    fun speak(context: Context, text: String?, force: Boolean) {
        if (text.isNullOrEmpty()) return
        if (!force && (isVoiceMuted(context) || isMuted(context))) return
        val engine = ensureEngine(context)
        if (ttsReady) {
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
        } else {
            pending = text
        }
    }

    fun stop() {
        pending = null
        tts?.stop()
    }

    /** Opens the voice-data install screen of the given engine. */
    fun installEngine(context: Context, engineInfo: TextToSpeech.EngineInfo) {
        rememberContext(context)
        val intent = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            .setPackage(engineInfo.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun ensureEngine(context: Context): TextToSpeech {
        rememberContext(context)
        tts?.let { return it }
        val created = TextToSpeech(context.applicationContext) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            val text = pending
            pending = null
            if (ttsReady && text != null) {
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
            }
        }
        tts = created
        return created
    }

    /** Sends events of the missing-TTS guide pages. */
    class EventReporter {
        fun send(page: String, action: String) {
            val context = appContext ?: return
            Events.logCustomEvent(context, page, action)
        }
    }

    companion object {
        private const val PREFS_NAME = "tts_sp"
        private const val KEY_VOICE_MUTE = "voice_mute"
        private const val KEY_ALL_SOUND_MUTE = "all_sound_mute"

        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        private val shared: SoundSettings by lazy { SoundSettings() }
        private val reporter = EventReporter()

        @JvmStatic
        fun getInstance(): SoundSettings = shared

        val instance: SoundSettings
            @JvmName("sharedInstance") get() = shared

        @JvmStatic
        fun reportEvent(): EventReporter = reporter

        private fun rememberContext(context: Context) {
            if (appContext == null) appContext = context.applicationContext
        }

        private fun prefs(context: Context): SharedPreferences {
            rememberContext(context)
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }

        private fun isVoiceMuted(context: Context): Boolean =
            prefs(context).getBoolean(KEY_VOICE_MUTE, false)

        /** True when all workout sounds are muted. */
        @JvmStatic
        fun isMuted(context: Context): Boolean =
            prefs(context).getBoolean(KEY_ALL_SOUND_MUTE, false)

        @JvmStatic
        fun setMuted(context: Context, muted: Boolean) {
            prefs(context).edit().putBoolean(KEY_ALL_SOUND_MUTE, muted).apply()
        }

        /** Mutes or unmutes all workout sounds (the same switch as setMuted). */
        @JvmStatic
        fun setVoiceMuted(context: Context, muted: Boolean) = setMuted(context, muted)

        /**
         * True while all sounds are muted; callers check it before turning a voice or tip switch
         * on, which unmutes.
         */
        @JvmStatic
        fun isVoiceEnabled(context: Context): Boolean = isMuted(context)

        @JvmStatic
        fun isSoundOn(context: Context): Boolean = !isMuted(context)

        @JvmStatic
        fun setSoundOn(context: Context, on: Boolean) = setMuted(context, !on)

        @JvmStatic
        fun setVoiceOn(context: Context, on: Boolean) {
            prefs(context).edit().putBoolean(KEY_VOICE_MUTE, !on).apply()
        }
    }
}
