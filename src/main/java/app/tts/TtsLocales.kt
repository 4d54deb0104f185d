package app.tts

import android.content.Context
import java.util.Locale

/** The voice language saved as a code like "en-US"; empty means the app's language. */
object TtsLocales {
    fun getLocale(context: Context, langCode: String): Locale =
        if (langCode.isEmpty()) context.resources.configuration.locales[0] else Locale.forLanguageTag(langCode)
}
