/*
 * Handles reminder alarm broadcasts on a background coroutine. It decodes the ReminderData JSON
 * extra and drops it unless ReminderPrefs holds a matching entry that has not been canceled.
 * Duplicate deliveries are filtered through the shared handle flag and lastSourceId. checkRepeat
 * then reschedules the reminder: inner-repeat reminders stop there, while the others are canceled
 * and re-sent as a broadcast to receiverClass on the main thread. Every exit path clears handle so
 * the next delivery is accepted.
 */
package androidx.utils.reminder2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.utils.reminder2.Reminder2Util.cancelReminder
import androidx.utils.reminder2.Reminder2Util.startDefaultReminder
import androidx.utils.reminder2.Reminder2Util.startReminder
import androidx.utils.reminder2.Reminder2Util.log as switchDetailLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reminder.ReminderData
import app.reminder.ReminderPrefs
import app.reminder.parseList

/**
 * 接收器，转发提醒广播，可再次开启定时提醒
 */

class ReminderReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Target of the forwarded broadcast; while it is null, accepted reminders are canceled but
         * not forwarded.
         */
        var receiverClass: Class<out BroadcastReceiver>? = null
        /**
         * Shared across receiver instances; true while a delivery is being processed, and read and
         * set under the companion lock in isNewSource.
         */
        private var handle = false
        private var lastSourceId = -2 //闹钟id
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        scope.launch {
            val reminderString = intent.getStringExtra("reminderData") ?: return@launch
            val receivedSource = ReminderData().loadJson(reminderString)
            switchDetailLog("ReminderReceiver ${receivedSource.reminderSource} onReceive: $reminderString")
            if (!containsSource(receivedSource)) {
                switchDetailLog("${receivedSource.reminderSource} is not in sp")
                handle = false
                return@launch
            }
            if (isNewSource(receivedSource)) {
                // Schedules the next firing one repeat interval from now; for example, now at
                // 1,000,000 ms with repeatTime 60,000 gives nextArriveTime 1,060,000.
                val updatedSource = receivedSource.copy(nextArriveTime = (System.currentTimeMillis() + receivedSource.repeatTime))
                if (checkRepeat(context = context, receivedSource = receivedSource, updatedSource = updatedSource)) {
                    switchDetailLog("${receivedSource.reminderSource}  checkRepeat true")
                    handle = false
                    return@launch
                }
                cancelReminder(context, receivedSource)
                //发送广播
                withContext(Dispatchers.Main) {
                    try {
                        if (receiverClass != null) {
                            val sendIntent = Intent(context, receiverClass!!)
                            sendIntent.putExtra("reminderData", receivedSource.toJson())
                            context.sendBroadcast(sendIntent)
                            switchDetailLog("${receivedSource.reminderSource}  sendBroadcast")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Cleared after the forward attempt, even when sending threw, so that later
                    // deliveries are not blocked.
                    handle = false
                }
            } else {
                switchDetailLog("${receivedSource.reminderSource}  not FirstArrivedSource")
                handle = false
            }
        }.start()
    }

    private fun isNewSource(receivedSource: ReminderData): Boolean = synchronized(ReminderReceiver) {
        // Rejects only a repeat delivery of the same id while one is still in progress: with
        // handle true and lastSourceId 5, id 5 returns false, while id 7 returns true and becomes
        // lastSourceId.
        if (!handle || lastSourceId != receivedSource.id) {
            handle = true
            lastSourceId = receivedSource.id
            true
        } else false
    }

    private fun containsSource(receivedSource: ReminderData): Boolean =
        ReminderPrefs.reminderData.parseList().any {
            it.isSameReminder(receivedSource) && !it.hasCanceled
        }

    /**
     * 调用内置定时并检测重复
     */
    private suspend fun checkRepeat(
        context: Context,
        receivedSource: ReminderData,
        updatedSource: ReminderData
    ): Boolean = if (receivedSource.isInnerRepeat) {
        // Inner-repeat reminders are replaced by the default schedule; returning true makes
        // onReceive stop without forwarding.
        cancelReminder(context, receivedSource)
        startDefaultReminder(context)
        receivedSource.isInnerRepeat
    } else {
        if (receivedSource.isRepeat) {
            startReminder(context, updatedSource)
        }
        receivedSource.isInnerRepeat
    }
}
