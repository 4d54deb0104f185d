/*
 * Reads single settings out of the JSON text returned by AdConfig.getConfigJson, fetching and
 * parsing it again on every call. Each method starts from a default and keeps it when the text is
 * empty, the key is absent or parsing throws; exceptions are only printed. The two Long readers
 * default to 3600000, and the two switches default to true and turn false only when their key
 * holds 1.
 */
package app.state

import android.content.Context
import remoteconfig.AdConfig
import org.json.JSONObject

object AdConfigReader {
    fun getAdExpiredTime(context: Context?): Long {
        val config = AdConfig.getConfigJson(context)
        // This default also stays when the stored value cannot be read as a long, because getLong
        // throws into the catch below.
        var result = 3600000L
        if (config != "") {
            try {
                val json = JSONObject(config)
                if (json.has("ad_expired_time")) {
                    result = json.getLong("ad_expired_time")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun getAdRequestInterval(context: Context?): Long {
        val config = AdConfig.getConfigJson(context)
        var result = 3600000L
        if (config != "") {
            try {
                val json = JSONObject(config)
                if (json.has("ad_request_interval")) {
                    result = json.getLong("ad_request_interval")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun isEnabled(context: Context): Boolean {
        val config = AdConfig.getConfigJson(context)
        // The ad SDK stays on unless "ad_sdk_1" reads as exactly 1, the same switch form as tts_1.
        var result = true
        if (config != "") {
            try {
                val json = JSONObject(config)
                // A value such as 0 or 2 keeps the SDK on, and a non-numeric value makes getInt
                // throw, which also leaves true.
                if (json.has("ad_sdk_1") && json.getInt("ad_sdk_1") == 1) {
                    result = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun isTtsEnabled(context: Context): Boolean {
        val config = AdConfig.getConfigJson(context)
        var result = true
        if (config != "") {
            try {
                val json = JSONObject(config)
                // A value of 1 for "tts_1" turns TTS off
                if (json.has("tts_1") && json.getInt("tts_1") == 1) {
                    result = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }
}
