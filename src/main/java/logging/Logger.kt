package logging

import tracker.ErrorTracker

/**
 * Tagged Logcat loggers (tag, withTag, forTag, tagged and create all give a TagLogger), the
 * feedback log (log) and caught errors (logError, also sent to ErrorTracker).
 */
object Logger {

    @JvmStatic
    fun tag(tag: String): TagLogger = TagLogger(tag)

    @JvmStatic
    fun withTag(tag: String): TagLogger = TagLogger(tag)

    @JvmStatic
    fun forTag(tag: String): TagLogger = TagLogger(tag)

    @JvmStatic
    fun tagged(tag: String): TagLogger = TagLogger(tag)

    @JvmStatic
    fun create(tag: String): TagLogger = TagLogger(tag)

    @JvmStatic
    fun log(msg: String) {
        feedback2.Logger.log(msg)
    }

    @JvmStatic
    fun logError(throwable: Throwable, msg: String) {
        ErrorTracker.getInstance().log(null, msg)
        ErrorTracker.getInstance().logException(null, throwable)
    }
}
