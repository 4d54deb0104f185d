/*
 * Supplies dates fixed when the object is first accessed: now, and one day after and before the
 * current time, plus a mutable index.
 */
package datetime

import android.annotation.SuppressLint
import java.util.Calendar
import java.util.Date

@SuppressLint("StaticFieldLeak")
object DateConstants {

    var index: Int = 1
    val now = Date()
    val tomorrow = addDays(1)
    val yesterday = addDays(-1)

    private fun addDays(days: Int): Date {
        return Calendar.getInstance()
            .apply { time = Date() }
            .run {
                add(Calendar.DAY_OF_MONTH, days)
                time
            }
    }
}
