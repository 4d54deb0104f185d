// Stand-in for the push service's token upload to its server (Firebase Cloud Messaging): sends nothing, logs only.
package common

import android.content.Context

object TokenSync {
    fun sync(context: Context, token: String) {
        Logger.d("token not uploaded: no push server here")
    }
}
