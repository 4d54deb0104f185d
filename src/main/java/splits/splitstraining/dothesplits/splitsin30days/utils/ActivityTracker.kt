/*
 * Tracks app-wide activity state through lifecycle callbacks registered on the Application: how
 * many activities are live, which activity was most recently created or resumed, and a one-shot
 * flag that shows a splash ad when the next activity is created. Every activity start also
 * launches a background coroutine that records retention. It marks which of the first eight days
 * since first launch the user opened the app, and sends one event per new day. The callbacks write
 * this object's public fields, which other code reads or sets.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import ads2.SplashAdManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.datetime.AppPreferences
import com.cylalor.thirtydaylib.utils.StatusBarHelper
import tracker.ErrorTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
object ActivityTracker {
    /**
     * Raised on each creation and lowered on each destruction, never below zero, so it counts
     * activities created but not yet destroyed.
     */
    @Volatile
    var activityCount = 0
        private set

    /**
     * Set on creation and on resume; cleared on destruction only if the destroyed activity is
     * still the one held.
     */
    var currentActivity: Activity? = null
    /**
     * Set from outside; the next onActivityCreated consumes it and clears it whether or not the
     * splash was shown.
     */
    var pendingRateCheck = false

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleLogger(application))
    }

    /**
     * Synchronized on the object because each activity start runs this in its own coroutine, and
     * two runs at once could both read the day set before either writes it. Example: a first
     * launch on day 100 of a year and today on day 103 give day 3, which is recorded and reported
     * once; a later call that day finds 3 in the set and does nothing.
     */
    @Synchronized
    private fun recordRetention(context: Context) {
        var firstLaunchTime = FlagPref.firstEntryTime
        // -1 means no first launch has been stored yet, so the first call saves the current time
        // and yields day 0.
        if (firstLaunchTime == -1L) {
            firstLaunchTime = System.currentTimeMillis()
            FlagPref.firstEntryTime = firstLaunchTime
        }
        val firstLaunchDate = Calendar.getInstance()
        firstLaunchDate.timeInMillis = firstLaunchTime
        val todayDate = Calendar.getInstance()
        todayDate.timeInMillis = System.currentTimeMillis()
        if (firstLaunchDate[Calendar.YEAR] != todayDate[Calendar.YEAR]) {
            // 不是同一年就不记录了
            return
        }
        val firstDay = firstLaunchDate[Calendar.DAY_OF_YEAR]
        val currentDay = todayDate[Calendar.DAY_OF_YEAR]

        val dayInit = currentDay - firstDay

        val set = EventPrefs.userActivityDays
        // Only offsets 0 through RETENTION_DAYS - 1 count, and anything else, including a negative
        // offset, is ignored; the stored set is copied, extended and written back.
        if (dayInit in 0..<RETENTION_DAYS && !set.contains(dayInit)) {
            val newSet = set.toHashSet()
            newSet.add(dayInit)
            EventPrefs.userActivityDays = newSet

            AppEventSender.sendFirstUserEvent("key_index", AppEventSender.joinValues("retention_new", dayInit.toString()))
        }
    }

    const val RETENTION_DAYS: Int = 8

    private class ActivityLifecycleLogger(private val application: Application): Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            activityCount++
            ErrorTracker.getInstance()
                .log(application, activity.javaClass.getSimpleName() + " created")
            currentActivity = activity
            if (pendingRateCheck) {
                if (SplashAdManager.isSplashReady(activity) && !AppPreferences.getBoolean2(
                        activity,
                        "SKIP_PAGE",
                        false
                    )
                ) {
                    SplashAdManager.show(
                        activity,
                        { onRateResult(it) },
                        "3"
                    )
                }
                pendingRateCheck = false
            }

        }

        override fun onActivityDestroyed(activity: Activity) {
            activityCount = (activityCount - 1).coerceAtLeast(0)
            ErrorTracker.getInstance()
                .log(application, activity.javaClass.getSimpleName() + " destroyed")
            if (currentActivity == activity) currentActivity = null

        }

        override fun onActivityPaused(activity: Activity) {
            ErrorTracker.getInstance()
                .log(application, activity.javaClass.getSimpleName() + " paused")

        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            ErrorTracker.getInstance()
                .log(application, activity.javaClass.getSimpleName() + " resumed")

        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityStarted(activity: Activity) {
            // The search screen, matched by name: it is not in the build yet.
            if (activity.javaClass.simpleName == "NewDisSearchActivity") {
                StatusBarHelper.setLightStatusBar(activity, true)
            }
            try {
                // Retention runs on Dispatchers.Default so its preference reads and writes stay
                // off the main thread; both try blocks only print failures.
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        recordRetention(activity)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }

        override fun onActivityStopped(activity: Activity) {
        }

        private fun onRateResult(isRate: Boolean) {
            SplashAdManager.setCloseListener(null)
        }
    }
}
