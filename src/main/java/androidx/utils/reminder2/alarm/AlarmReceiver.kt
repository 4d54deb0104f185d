/*
 * Relays an alarm broadcast to ReminderReceiver. The JSON reminder in the "reminderData" extra is
 * parsed, tagged with source "Alarm", serialized again and sent on under the same extra key.
 */
package androidx.utils.reminder2.alarm

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.utils.reminder2.Reminder2Util
import androidx.utils.reminder2.ReminderReceiver
import app.reminder.ReminderData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@SuppressLint("UnsafeProtectedBroadcastReceiver")
class AlarmReceiver : BroadcastReceiver() {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onReceive(context: Context, intent: Intent) {
        scope.launch {
            // Without the extra, nothing is logged or forwarded.
            val reminderJson = intent.getStringExtra("reminderData") ?: return@launch
            val reminder = ReminderData().loadJson(reminderJson)
            Reminder2Util.log("----onReceive-----")
            try {
                val intent = Intent(context, ReminderReceiver::class.java)
                // Only the source is set here, so the receiver can tell which delivery path
                // produced the reminder.
                val jsonData = reminder.copy(reminderSource = "Alarm").toJson()
                intent.putExtra("reminderData", jsonData)
                context.sendBroadcast(intent)
            } catch (e: Exception) {
                // A failure while building or sending is only printed, and the coroutine ends
                // without retrying.
                e.printStackTrace()
            }
        }.start()
    }
}
