/*
 * Holds a runtime enable flag and fixed inner-repeat intervals.
 */
package app.reminder

object ReminderSettings {
  var isEnabled = false
  
  val innerRepeatMinutes = 60
  
  /**
   * This is 43,200,000 ms, or 12 hours.
   */
  val innerRepeatMillis = 12 * 60 * 60 * 1000L
}
