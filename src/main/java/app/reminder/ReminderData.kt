/*
 * Models one reminder as a mutable record that round-trips through a flat JSONObject. toJson
 * writes all twelve fields under their property names, and loadJson reads the same keys back into
 * an existing instance. The list helpers and the stored reminder string rely on this pair.
 */
package app.reminder

import android.text.format.DateUtils
import org.json.JSONObject

data class ReminderData(
  var isRepeat: Boolean = false,
  var arriveTime: Long = System.currentTimeMillis(),
  var repeatTime: Long = 0,
  var data: String = "",
  var isDeleted: Boolean = false,
  var lastModifyTime: Long = System.currentTimeMillis(),
  var id: Int = 0,
  var nextArriveTime: Long = arriveTime,
  var reminderSource: String = "", // 提醒源，即提醒的来源
  var isInnerRepeat: Boolean = false,
  var innerRepeatTime: Long = 0,
  var hasCanceled: Boolean = false
) {
  /**
   * Overwrites fields in place and returns this for chaining. Null, empty or unparsable input
   * leaves the instance untouched.
   */
  fun loadJson(json: String?): ReminderData {  
    if (json.isNullOrEmpty()) return this
    
    val jsonObject = try {
      JSONObject(json)
    } catch (e: Exception) {
      return this
    }
    
    isRepeat = jsonObject.optBoolean("isRepeat", false)
    arriveTime = jsonObject.optLong("arriveTime", System.currentTimeMillis())
    // Missing keys fall back to values unlike the constructor defaults. repeatTime becomes one
    // minute here instead of 0, and innerRepeatTime becomes 12 hours instead of 0.
    repeatTime = jsonObject.optLong("repeatTime", DateUtils.MINUTE_IN_MILLIS)
    data = jsonObject.optString("data", "")
    isDeleted = jsonObject.optBoolean("isDeleted", false)
    lastModifyTime = jsonObject.optLong("lastModifyTime", System.currentTimeMillis())
    id = jsonObject.optInt("id", 0)
    // A missing nextArriveTime becomes the current time, not the loaded arriveTime.
    nextArriveTime = jsonObject.optLong("nextArriveTime", System.currentTimeMillis())
    reminderSource = jsonObject.optString("reminderSource", "")
    isInnerRepeat = jsonObject.optBoolean("isInnerRepeat", false)
    innerRepeatTime = jsonObject.optLong("innerRepeatTime", 12 * DateUtils.HOUR_IN_MILLIS)
    hasCanceled = jsonObject.optBoolean("hasCanceled", false)
    
    return this
  }
  
  /**
   * Compares only the four content fields. Two records that differ only in id, timestamps or flags
   * count as the same reminder.
   */
  fun isSameReminder(item: ReminderData)
          = isRepeat == item.isRepeat
            && arriveTime == item.arriveTime
            && repeatTime == item.repeatTime
            && data == item.data
  
  /**
   * Delivered already: a delivered repeat moves its next arrival into the future (a delivered
   * one-shot leaves the store).
   */
  fun isSent() = nextArriveTime > System.currentTimeMillis()

  fun toJson(): String {
    return JSONObject().apply {
      put("isRepeat", isRepeat)
      put("arriveTime", arriveTime)
      put("repeatTime", repeatTime)
      put("data", data)
      put("isDeleted", isDeleted)
      put("lastModifyTime", lastModifyTime)
      put("id", id)
      put("nextArriveTime", nextArriveTime)
      put("reminderSource", reminderSource)
      put("isInnerRepeat", isInnerRepeat)
      put("innerRepeatTime", innerRepeatTime)
      put("hasCanceled", hasCanceled)
    }.toString()
  }
}
