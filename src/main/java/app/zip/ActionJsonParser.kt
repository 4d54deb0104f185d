package app.zip

import androidx.core.content.db.ActionJson
import org.json.JSONArray

/** Reads an action mapping (a JSON array of objects keyed by action_id) into one entry per action. */
object ActionJsonParser {
    fun parse(json: String): List<ActionJson> = try {
        val array = JSONArray(json)
        (0 until array.length()).map { array.getJSONObject(it).let { o -> ActionJson(o.getInt(ActionJson.ACTION_ID_NAME), o.toString()) } }
    } catch (e: Exception) {
        AppLog.error("parse mapping error", e)
        emptyList()
    }
}
