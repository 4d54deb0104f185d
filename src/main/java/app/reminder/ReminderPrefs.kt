/*
 * Persists reminder JSON strings and an id counter in a named preference file.
 */
package app.reminder

import kotpref.BasePrefs
import org.json.JSONArray

object ReminderPrefs : BasePrefs() {
  override val preferenceName get() = "reminder2_sp"
  
  var reminderData by stringPref(JSONArray().toString(), "alarm_data")
  
  var latestArrivedReminders by stringPref(JSONArray().toString(), "latest_arrived_reminders")
  
  private var lastId by intPref(0, "remind_last_id")
  
  /**
   * -99 marks that the stored counter has not yet been read.
   */
  private var cachedLastId = -99
  
  fun nextId(): Int {
    if (cachedLastId == -99) {
      cachedLastId = lastId
    }
    
    // Wraps the counter, so after Int.MAX_VALUE the next id is 1.
    if (cachedLastId == Int.MAX_VALUE) {
      cachedLastId = 0
    }
    
    cachedLastId += 1
    lastId = cachedLastId
    
    return cachedLastId
  }
  
}
