/*
 * Checks that creating the Application leaves a default uncaught-exception handler that logs the
 * crash under the ErrorTracker tag instead of letting it end the test.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The Application installs the crash handler: a bad foreground-service notification crash is recorded, not fatal. */
@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {

    class BadForegroundServiceNotificationException : RuntimeException()

    @Test
    fun appStartInstallsHandlerThatRecordsForegroundServiceCrash() {
        RuntimeEnvironment.getApplication()
        ShadowLog.clear()
        /**
         * The marker exception is only the cause of a generic IllegalStateException, so a record
         * is expected for a wrapped crash as well.
         */
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(
            Thread.currentThread(), IllegalStateException("wrapped", BadForegroundServiceNotificationException())
        )
        assertTrue(ShadowLog.getLogsForTag("ErrorTracker").isNotEmpty())
    }
}
