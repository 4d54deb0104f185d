package actions

import android.content.Context

object ActionUtil {
    /**
     * The app-scoped intent action for [name]: the package name, a dot, then the name, so
     * "action_add_drink" becomes "<package>.action_add_drink". Senders and receivers build it the
     * same way.
     */
    fun getAction(context: Context, name: String): String {
        return context.packageName + "." + name
    }
}
