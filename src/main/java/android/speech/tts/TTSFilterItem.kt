/*
 * Holds a named entry and its list of languages, with both fields tagged by ReportEvent keys.
 */
package android.speech.tts

import json.ReportEvent
import androidx.annotation.Keep

@Keep
data class TTSFilterItem(
        @ReportEvent("TTS_NAMES") val name: String,
        @ReportEvent("languages") val languages: List<String>
)
