package splits.splitstraining.dothesplits.splitsin30days.utils

/**
 * Short names for the AppEventSender kinds of event. The "first" kinds are sent once per unique
 * tag (the value, unless a tag is given); the "new" kinds only for first-install users.
 */
object AnalyticsUtil {

    @JvmStatic
    fun event(eventName: String) {
        AppEventSender.sendEvent(eventName)
    }

    @JvmStatic
    fun eventValue(eventName: String, value: String) {
        AppEventSender.sendEvent(eventName, value)
    }

    @JvmStatic
    fun logEvent(eventName: String, value: String) {
        AppEventSender.sendEvent(eventName, value)
    }

    @JvmStatic
    fun eventFirst(eventName: String, value: String, uniqueTag: String) {
        AppEventSender.sendFirstEvent(eventName, value, uniqueTag)
    }

    /** Open-day (retention) events: once per tag, first-install users only. */
    @JvmStatic
    fun eventOpen(eventName: String, value: String, uniqueTag: String) {
        AppEventSender.sendFirstInstallFirstEvent(eventName, value, uniqueTag)
    }

    @JvmStatic
    fun indexFirst(key: String, value: String) {
        AppEventSender.sendFirstEvent(key, value)
    }

    @JvmStatic
    fun indexNew(key: String, value: String) {
        AppEventSender.sendFirstUserEvent(key, value)
    }

    @JvmStatic
    fun indexNewFirst(key: String, value: String) {
        AppEventSender.sendFirstInstallFirstEvent(key, value)
    }
}
