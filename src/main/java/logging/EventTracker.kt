package logging

import android.content.Context
import app.module.AppModule

/**
 * Forwards to the tracker from AppModule; context is passed on as given, even null.
 */
fun trackEvent(context: Context?, eventTitle: String, eventParam: String) {
    AppModule.getEventTracker().trackEvent(context, eventTitle, eventParam)
}
