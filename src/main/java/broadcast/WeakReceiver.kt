package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * A BroadcastReceiver that holds its owner weakly and hands each broadcast with its action to it;
 * once the owner is collected, broadcasts are dropped.
 */
class WeakReceiver<T : WeakReceiver.ReceiverCallback>(owner: T) : BroadcastReceiver() {

    interface ReceiverCallback {
        fun onReceive(context: Context, action: String, intent: Intent)
    }

    private val ownerRef = WeakReference(owner)

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        ownerRef.get()?.onReceive(context, action, intent)
    }
}
