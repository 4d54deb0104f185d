package tts

import android.content.Context
import app.tts.SoundSettings

/**
 * Speaks a line through the app's voice engine.
 */
object TtsPlayer {

    fun speak(context: Context, text: String, force: Boolean, listener: Any?, flush: Boolean) {
        SoundSettings.getInstance().speak(context, text, force)
    }

    fun stop(context: Context) {
        SoundSettings.getInstance().stop()
    }
}
