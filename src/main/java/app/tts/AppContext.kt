/*
 * Holds the Context that TtsPreferences needs; it must be assigned before any preference call.
 */
package app.tts

import android.annotation.SuppressLint
import android.content.Context

object AppContext {

    @SuppressLint("StaticFieldLeak")
    lateinit var ttsContext: Context

}
