/*
 * Listens for the user unlocking the device and, unless ScreenGuard.isBlocked reports true for the
 * context, runs the water reminder check in the background. A reminder can therefore appear when
 * the screen is unlocked, and checkReminder alone decides whether a notification is due.
 */
package com.zaldadex.workout.waterplan.reminder

import actions.ScreenGuard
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

class LockScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        if (ScreenGuard.isBlocked(context)) return
        if (Intent.ACTION_USER_PRESENT == intent.action) {
            GlobalScope.launch(Dispatchers.IO) {
                Logger.tagged("LockScreenReceiver").debug("useer present, check reminder")
                WaterModule.instance.get(context).reminderManager().checkReminder()
            }
        }
    }

    companion object {
        /**
         * One shared instance is registered, so repeated register calls pass the same receiver
         * object.
         */
        private val instance = LockScreenReceiver()

        fun register(context: Context?) {
            if (context == null) return
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_USER_PRESENT)
            ContextCompat.registerReceiver(context, instance, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }
}
