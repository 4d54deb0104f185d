/*
 * Converts reminder lists to and from a JSON array string, one object per ReminderData.
 */
package app.reminder

import org.json.JSONArray
import org.json.JSONObject

fun List<ReminderData>.toJson(): String {
  val jsonArray = JSONArray()
  for (eachData in this) {
    val json = eachData.toJson()
    // Re-parses each string so the array holds nested objects, not quoted strings.
    jsonArray.put(JSONObject(json))
  }
  return jsonArray.toString()
}

fun String?.parseList(): List<ReminderData> {
  if (this.isNullOrEmpty()) return emptyList()

  return try {
    val jsonArray = JSONArray(this)
    val list = ArrayList<ReminderData>()
    
    var i = 0
    val length = jsonArray.length()
    
    while (i < length) {
      // An object element comes back as its JSON text, which loadJson parses again.
      val item = jsonArray.optString(i)
      if (item != null) {
        val reminderData = ReminderData().loadJson(item)
        list.add(reminderData)
      }
      
      i ++
    }
    
    list
  }
  catch (e: Exception) {
    emptyList()
  }
}
