package common

import logging.TagLogger

/** The reminder push service's log, under the tag "FCMService". */
object Logger {
    private val log = TagLogger.tag("FCMService")

    fun d(msg: String) = log.d(msg)
}
