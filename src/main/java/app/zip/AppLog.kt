/*
 * Sends log messages to the action library's log helpers, where verbose, debug and info all share
 * its debug level. The top-level functions forward to AppLog and ReportEvent.
 */
package app.zip

import androidx.core.util.action.extensions.debug as logD
import androidx.core.util.action.extensions.error as logE
import androidx.core.util.action.extensions.warn as logW

/** Log of the action downloads, written through the action library's log. */
object AppLog {
    fun verbose(message: String) = logD(message)

    fun debug(message: String) = logD(message)

    fun info(message: String) = logD(message)

    fun warn(message: String) = logW(message)

    fun error(message: String, e: Throwable? = null) = logE(message, e)
}

fun logDebug(message: String) = AppLog.debug(message)

fun report(event: String, value: String) = ReportEvent.report(event, value)

/**
 * A null throwable is passed on, and ReportEvent then logs nothing.
 */
fun reportError(e: Throwable?) = ReportEvent.recordException(e)
