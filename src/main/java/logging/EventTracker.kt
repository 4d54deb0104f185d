/*
 * Forwards each tracking event, whose context may be null, to the shared AppModule instance.
 */
package logging

import android.content.Context
import app.module.AppModule

object EventTracker {
    fun trackEvent(context: Context?, eventTitle: String, eventParam: String) {
        AppModule.self.trackEvent(context, eventTitle, eventParam)
    }
}
