package splits.splitstraining.dothesplits.splitsin30days.utils

import android.view.View
import androidx.activity.ComponentActivity

/** Draws the screen edge to edge under the system bars (see WindowInsetsHelper.setSystemBarStyle). */
fun setupStatusBar(activity: ComponentActivity) = WindowInsetsHelper.setSystemBarStyle(activity)

/** Pads the view by the system bars' size, so its content stays clear of them. */
fun applyInsetsPadding(view: View) = WindowInsetsHelper.applyInsetPadding(view)

/** Sends one analytics event. */
fun logEvent(eventName: String, eventValue: String) = AppEventSender.sendEvent(eventName, eventValue)
