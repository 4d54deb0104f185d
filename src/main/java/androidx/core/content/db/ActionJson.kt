/*
 * Wraps one action's JSON string and reads version numbers from it: top-level text and attrs
 * versions, and per-frames-type versions split by men/women and white/black. The string is parsed
 * once when the object is built, so invalid JSON makes construction throw. framesTypeToKey turns
 * an integer frames type into the key that getVersion expects. toContentValues writes the id and
 * raw JSON under the column-name constants.
 */
package androidx.core.content.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class ActionJson(
    val actionId: Int,
    val json: String
) {

    /**
     * Parsed in the class body, so equals, hashCode and copy use only actionId and json, and each
     * copy parses the string again.
     */
    private val jsonObject = JSONObject(json)

    fun getTextVersion(): Int {
        return jsonObject.optInt(JSON_TEXT_NAME, -1)
    }

    fun getAttrsVersion(): Int {
        return jsonObject.optInt(JSON_ATTRS_NAME, -1)
    }

    /**
     * Picks one of four keys inside the object at jsonKey; a missing or non-object entry, or a
     * missing key, gives -1. For {"lottie":{"men_white":4}} with key "lottie", isMan true and
     * isWhite true, the result is 4; with isWhite false it is -1.
     */
    fun getVersion(jsonKey: String, isMan: Boolean, isWhite: Boolean): Int {
        return try {
            val framesObject = jsonObject.optJSONObject(jsonKey)

            if (isMan) {
                if (isWhite) {
                    framesObject?.optInt(JSON_MEN_WHITE_NAME, -1) ?: -1
                } else {
                    framesObject?.optInt(JSON_MEN_BLACK_NAME, -1) ?: -1
                }
            } else {
                if (isWhite) {
                    framesObject?.optInt(JSON_WOMEN_WHITE_NAME, -1) ?: -1
                } else {
                    framesObject?.optInt(JSON_WOMEN_BLACK_NAME, -1) ?: -1
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Stores the raw string, not the parsed object, so a row can be read back into a new
     * ActionJson.
     */
    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(ACTION_ID_NAME, actionId)
        contentValues.put(ACTION_JSON_NAME, json)
        return contentValues
    }

    companion object {
        const val ACTION_ID_NAME = "action_id"
        const val ACTION_JSON_NAME = "action_json"

        const val JSON_ATTRS_NAME = "attrs"
        const val JSON_TEXT_NAME = "text"

        const val JSON_MEN_WHITE_NAME = "men_white"
        const val JSON_MEN_BLACK_NAME = "men_black"
        const val JSON_WOMEN_WHITE_NAME = "women_white"
        const val JSON_WOMEN_BLACK_NAME = "women_black"

        private const val JSON_IMAGE_NAME = "2d"
        private const val JSON_LOTTIE_NAME = "lottie"
        private const val JSON_VIDEO_NAME = "3d"
        private const val JSON_LIVE_NAME = "live"
        private const val JSON_GYM_NAME = "gym"
        private const val JSON_3D_BLUE_NAME = "3d_blue"
        private const val JSON_LIVE_BED_NAME = "bed"
        private const val JSON_PILATES2_NAME = "pilates2"

        // Maps a frames type to its key in the version JSON; unknown types give "".
        fun framesTypeToKey(framesType: Int): String {
            // For example, 3 gives "live" and 7 gives "pilates2"; the result is meant to be passed
            // as jsonKey to getVersion.
            return when (framesType) {
                0 -> JSON_IMAGE_NAME
                1 -> JSON_LOTTIE_NAME
                2 -> JSON_VIDEO_NAME
                3 -> JSON_LIVE_NAME
                4 -> JSON_GYM_NAME
                5 -> JSON_3D_BLUE_NAME
                6 -> JSON_LIVE_BED_NAME
                7 -> JSON_PILATES2_NAME
                else -> ""
            }
        }
    }
}
