/*
 * Decides whether a TTS engine, given by its name, is accepted for the current TTS locale. A
 * remote-config string is parsed as a JSON list of TTSFilterItem. The engine passes only if the
 * item with its name lists the locale's language code. Any exception, such as malformed JSON,
 * yields false.
 */
package com.zj.lib.tts

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import locale.LocaleManager
import remoteconfig.RemoteConfigHelper

object TTSFilter {
    @JvmStatic
    fun isTtsFilteredIn(name: String): Boolean {
        return try {
            val lan = TTSLocaleUtils.getLocale(TTSManager.instance.getContext())
            val filterConfig = RemoteConfigHelper.getInstance(null).getString("tts_filter_config", "")
            Log.e("TTSInit", "tts_filter_config: $filterConfig")
            Log.e("TTSInit", "tts lan: ${lan.language}")
            if (filterConfig != null && filterConfig.isNotEmpty()) {
                val filterList = Gson().fromJson(
                    filterConfig,
                    object : TypeToken<List<TTSFilterItem>>() {}.type
                ) as List<TTSFilterItem>
                val thisFilterItem = filterList.find { it.name == name }
                // find returns the first entry with a matching name, so any later duplicates are
                // ignored.
                thisFilterItem != null && thisFilterItem.languages.contains(lan.language)
            } else {
                // Without a remote config only the iFlytek engine is matched, and only for its default language
                name == "com.iflytek.tts" && lan.language == LocaleManager.getInstance().getDefaultLocale().language
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
