package app.tts

import android.content.Context
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech

/** The installed text-to-speech engines the missing-TTS guide looks for. */
object TtsEngines {
    /** The engine of the package [name] among [engines], or null. */
    fun findEngine(name: String, engines: List<TextToSpeech.EngineInfo>?): TextToSpeech.EngineInfo? =
        engines?.find { it.name == name }

    /** Whether the Google text-to-speech engine is installed. */
    fun isTtsInstalled(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo("com.google.android.tts", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
