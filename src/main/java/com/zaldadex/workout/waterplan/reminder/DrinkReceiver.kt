/*
 * Handles the drink alarm broadcast: each alarm runs a reminder check and then schedules the
 * following alarm, so the reminder chain keeps going while this receiver is registered.
 */
package com.zaldadex.workout.waterplan.reminder

import actions.ActionUtil
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import watermodule.WaterModule

class DrinkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        // The work moves to the IO dispatcher so onReceive returns at once while the check and
        // rescheduling run in the background.
        GlobalScope.launch(Dispatchers.IO) {
            Logger.tagged("DrinkReceiver").debug("check reminder")
            WaterModule.instance.get(context).reminderManager().apply {
                checkReminder()
                scheduleNextReminder()
            }
        }
    }

    companion object {
        private val instance = DrinkReceiver()

        fun register(context: Context?) {
            if (context == null) return
            val filter = IntentFilter().apply {
                // Matches the action that ReminderManager.scheduleNextReminder puts on its alarm
                // intent, so those alarms reach this receiver.
                addAction(ActionUtil.getAction(context, "alarm_drink"))
            }
            ContextCompat.registerReceiver(context, instance, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }
}
