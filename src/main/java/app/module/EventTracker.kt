/*
 * Reports a named event with one string parameter; the Context may be null.
 */
package app.module

import android.content.Context

interface EventTracker {
    fun trackEvent(context: Context?, eventTitle: String, eventParam: String)
}
