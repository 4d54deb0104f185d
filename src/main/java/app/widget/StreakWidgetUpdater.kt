package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.cylalor.thirtydaylib.utils.ABTestHelper
import kotlin.concurrent.thread
import logging.Logger
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget2x2
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget4x2
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

/**
 * Enables the streak widget providers, requests pinning and refreshes
 * placed widgets.
 */
object StreakWidgetUpdater {

    /** Set while a widget update is running. */
    @Volatile
    private var updateInProgress = false

    /** Set when another update was requested while one is running. */
    @Volatile
    private var updateDeferred = false

    val isUpdateInProgress: Boolean get() = updateInProgress

    fun setUpdateInProgress(value: Boolean) {
        updateInProgress = value
    }

    /**
     * Clears a deferred request if there is one, otherwise the running flag.
     */
    fun finishUpdate() {
        // While a deferred request is pending, this call only clears it and updateInProgress stays
        // true. The following call clears updateInProgress.
        if (updateDeferred) {
            updateDeferred = false
        } else {
            updateInProgress = false
        }
    }

    fun deferUpdate() {
        // Repeated calls before finishUpdate collapse into a single deferred request.
        updateDeferred = true
    }

    /** Widget providers handled here. */
    private val PROVIDERS: Array<Class<out AppWidgetProvider>> = arrayOf(
        StreakWidget4x2::class.java,
        StreakWidget2x2::class.java,
    )

    private fun setProvidersEnabled(context: Context, enabled: Boolean) {
        val pm = context.packageManager
        val desired = if (enabled)
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        for (cls in PROVIDERS) {
            // Each provider is handled on its own, so a failure on one is printed and the other is
            // still processed.
            try {
                val component = ComponentName(context, cls)
                val current = pm.getComponentEnabledSetting(component)
                // Writing only on a mismatch avoids redundant package manager writes.
                if (current != desired) {
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    pm.setComponentEnabledSetting(component, desired, PackageManager.DONT_KILL_APP)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Returns whether any streak widget is placed and remembers it once one is.
     */
    fun hasAnyWidget(context: Context): Boolean {
        val widgetManager: AppWidgetManager = AppWidgetManager.getInstance(context) ?: return false
        var hasWidget = false
        try {
            for (cls in PROVIDERS) {
                val component = ComponentName(context, cls)
                // The loop stops at the first provider with any placed instance.
                if (widgetManager.getAppWidgetIds(component).isNotEmpty()) {
                    hasWidget = true
                    break
                }
            }
        } catch (t: Throwable) {
            // A failed lookup counts as no widget found
        }
        // The flag is only ever set here, never cleared, so isWidgetActive stays true after
        // widgets are removed.
        if (hasWidget && !DayStreakPrefs.widgetEverPlaced) {
            DayStreakPrefs.widgetEverPlaced = true
        }
        return hasWidget
    }

    /**
     * True once a widget has ever been placed, otherwise checks the placed widgets.
     */
    fun isWidgetActive(context: Context): Boolean {
        if (DayStreakPrefs.widgetEverPlaced) return true
        return hasAnyWidget(context)
    }

    /**
     * Asks the launcher to pin the given provider.
     *
     * @return true if the request was accepted, false if pinning is not
     *         available or the request failed.
     */
    fun requestPinWidget(context: Context, providerClass: Class<out AppWidgetProvider>): Boolean {
        // When pinning is unsupported or there is no manager, the method returns false without
        // attempting the request.
        val widgetManager = AppWidgetManager.getInstance(context) ?: return false
        if (!widgetManager.isRequestPinAppWidgetSupported) return false
        return try {
            val component = ComponentName(context, providerClass)
            // The result reports whether the request was accepted, not whether the user actually
            // placed the widget.
            widgetManager.requestPinAppWidget(component, null, null)
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    /**
     * Caches the A/B group and enables the providers when the user is in the
     * group or has a widget placed; does nothing if the stored state already matches.
     */
    fun syncWidgetEnabledState(context: Context) {
        val hitGroup = ABTestHelper.isHeadGroupY2(context)
        // The group is cached on every call, before the early return, so the freeze-day check in
        // StreakDataLoader sees it even when the enabled state is unchanged.
        DayStreakPrefs.streakOptExpHitCache = hitGroup

        val currentFlag = DayStreakPrefs.streakWidgetEnabled
        // A placed widget keeps the providers enabled even for users outside the group.
        val shouldEnable = hitGroup || hasAnyWidget(context)
        val desired = if (shouldEnable) 1 else 0
        // The comparison is against the stored flag, not the real component state, so providers
        // are only touched when the flag changes.
        if (desired == currentFlag) return

        DayStreakPrefs.streakWidgetEnabled = desired
        setProvidersEnabled(context, desired == 1)
    }

    /**
     * Rebuilds all placed widgets on a new thread.
     */
    fun requestRefresh(context: Context) {
        // Using the application context keeps the thread from holding a reference to an activity.
        val appContext = context.applicationContext
        // Every call starts a new thread, and the progress flags are not consulted here.
        thread {
            try {
                refreshWidgets(appContext)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun refreshWidgets(context: Context) {
        val widgetManager = AppWidgetManager.getInstance(context) ?: return
        // Data is loaded once and shared by every instance of both providers.
        val data = StreakDataLoader.loadStreakData(context)
        Logger.tag("StreakWidgetUpdater").log("update $data")

        for (cls in PROVIDERS) {
            val component = ComponentName(context, cls)
            // A failed id lookup leaves that provider with no widgets to update.
            val ids = try {
                widgetManager.getAppWidgetIds(component)
            } catch (t: Throwable) {
                intArrayOf()
            }
            for (id in ids) {
                try {
                    val options = widgetManager.getAppWidgetOptions(id)
                    // Providers are matched by Class, and one without a builder is skipped by
                    // continue.
                    val views = when (cls) {
                        StreakWidget4x2::class.java -> WidgetViewBuilder.buildWidget4x2Views(
                            context, data, options
                        )

                        StreakWidget2x2::class.java -> WidgetViewBuilder.buildWidget2x2Views(
                            context, data, options
                        )

                        else -> continue
                    }
                    widgetManager.updateAppWidget(id, views)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // A failing widget does not stop the others.
                }
            }
        }

    }
}
