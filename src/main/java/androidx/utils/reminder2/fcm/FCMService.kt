/*
 * Handles Firebase data messages and token refreshes for the reminder feature, doing each piece of
 * work in a coroutine off the main thread. A message whose action is a day change, or the debug
 * subscription action, resets old reminders and then starts the default reminder. Any other
 * message must carry a numeric id that is matched against stored reminders, and a match not yet
 * sent is broadcast to ReminderReceiver as JSON. New tokens are stored locally before being
 * synced.
 */
package androidx.utils.reminder2.fcm

import common.Logger
import common.TokenStore
import common.TokenSync
import android.content.Intent
import androidx.utils.reminder2.ReminderReceiver
import androidx.utils.reminder2.Reminder2Util
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reminder.ReminderPrefs
import app.reminder.parseList

class FCMService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failing launch from cancelling the scope and later messages.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        scope.launch {
            val data = remoteMessage.data
            Logger.d("onMessageReceived: $data")
            if (data.isNotEmpty()) {

                // Day change event
                if ((data.containsKey("action") && (data["action"] == "fcm_daychange" || data["action"] == "topic_subs_debug"))) {
                    onDayChangeTask()
                    Logger.d("onMessageReceived onDayChangeTask")
                    return@launch
                }

                // Notification event
                @Suppress("RemoveExplicitTypeArguments", "HardCodedStringLiteral")
                val id = try {
                    // A missing id returns here; a non-numeric one such as "abc" throws, and the
                    // catch drops the message.
                    data["id"]?.toInt() ?: return@launch
                } catch (e: Exception) {
                    return@launch
                }
                Logger.d("onMessageReceived: id =  $id")
                onNoticeReceived(id)
            }
        }.start()
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        scope.launch {
            Logger.d("onNewToken: $newToken")
            TokenStore.saveToken(newToken)
            TokenSync.sync(this@FCMService, newToken)
        }.start()
    }

    companion object

    private suspend fun onDayChangeTask() {
        // Old reminders are reset before the default reminder starts.
        Reminder2Util.resetOldReminders(this)
        Reminder2Util.startDefaultReminder(this)
    }


    private suspend fun onNoticeReceived(id: Int) = withContext(Dispatchers.IO) {
        //Load all reminders
        val reminders = ReminderPrefs.reminderData.parseList()
        // An id not found in the stored list ends the call without a broadcast.
        val reminder = reminders.firstOrNull { it.id == id } ?: return@withContext null
        if (!reminder.isSent()) {
            //Start reminder receiver
            withContext(Dispatchers.Main) {
                try {
                    val intent = Intent(this@FCMService, ReminderReceiver::class.java).apply {
                        // The copy is tagged with source "fcm" for the receiver; the stored list
                        // is not written back.
                        putExtra("reminderData", reminder.copy(reminderSource = "fcm").toJson())
                    }
                    this@FCMService.sendBroadcast(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        Unit
    }
}
