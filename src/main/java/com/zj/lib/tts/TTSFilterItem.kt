/*
 * One remote filter entry: an engine name read from the TTS_NAMES key and the language codes it is
 * allowed for.
 */
package com.zj.lib.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TTSFilterItem(
    @SerializedName(value = "TTS_NAMES")
    val name: String,
    @SerializedName(value = "languages")
    val languages: List<String>
)
