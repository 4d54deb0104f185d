// Stand-in for the analytics SDK's log listener interface (its event log hub is not served).
package galog

import android.content.Context

interface GaLogListener {
    fun log(context: Context, action: String, label: String)

    fun logWithCheck(action: String, label: String, checkValue: String)
}
