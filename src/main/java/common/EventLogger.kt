package common

import android.content.Context
import faqconfig.FaqConfig

/**
 * Event log of the FAQ screens: events go to the app through the FAQ config's callbacks, once
 * InstanceHolder.initialize has handed the config over. Before that nothing is logged.
 */
object EventLogger {
    private var config: FaqConfig? = null

    @JvmStatic
    fun getInstance(): EventLogger = this

    fun setConfig(config: FaqConfig?) {
        this.config = config
    }

    fun logEvent(context: Context?, category: String?, action: String?) {
        config?.callbacks?.logEvent(context, category, action)
    }
}
