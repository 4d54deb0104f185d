/*
 * Models one downloaded action's row, pairing an action id with an optional JSON string that maps
 * keys to version numbers. It reads single versions from that JSON, can strip it to the attrs and
 * text entries, and turns itself into ContentValues keyed by the column-name constants.
 */
package androidx.core.content.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ActionDownload(
    val actionId: Int,
    val versionJson: String?
) {

    /**
     * A null versionJson, a parse error or a missing key all give -1; for {"text":5}, key "text"
     * gives 5.
     */
    fun getVersion(key: String): Int {
        return try {
            JSONObject(versionJson!!).optInt(key, -1)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Builds a copy whose JSON keeps only attrs and text, so {"attrs":2,"text":5,"2d":3} becomes
     * {"attrs":2,"text":5}. A null, empty or unparsable versionJson returns this unchanged.
     */
    fun removeFramesVersion(): ActionDownload {
        return if (!versionJson.isNullOrEmpty()) {
            val filteredJson = JSONObject()
            try {
                val oldJson = JSONObject(versionJson)
                if (oldJson.has(JSON_ATTRS_NAME)) {
                    filteredJson.put(JSON_ATTRS_NAME, oldJson.get(JSON_ATTRS_NAME))
                }
                if (oldJson.has(JSON_TEXT_NAME)) {
                    filteredJson.put(JSON_TEXT_NAME, oldJson.get(JSON_TEXT_NAME))
                }
                ActionDownload(actionId, filteredJson.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                this
            }
        } else {
            this
        }
    }

    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(ACTION_ID_NAME, actionId)
        contentValues.put(VERSION_JSON_NAME, versionJson)
        return contentValues
    }

    companion object {
        const val ACTION_ID_NAME = "action_id"
        const val VERSION_JSON_NAME = "version_json"
        const val JSON_ATTRS_NAME = "attrs"
        const val JSON_TEXT_NAME = "text"
    }
}
