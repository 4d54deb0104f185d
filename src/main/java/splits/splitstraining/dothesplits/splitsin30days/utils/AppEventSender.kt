/*
 * Sends analytics events through Analytics.logItem and adds rules on top. Once-ever events are
 * deduplicated by a tag kept in EventPrefs, and some events are gated on the first-install flag.
 * Experiment events carry the group result in their value, and some events are throttled to one
 * per period of days. Every path ends in sendEvent except the course event. That one is classified
 * off the caller's thread and logged to EventLogger and Logger once a subscription check calls
 * back.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.os.Bundle
import app.analytics.Analytics
import app.datetime.DateUtils
import app.util.AppContextHolder
import app.logging.EventLogger
import experiment.ExperimentBase
import logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import splits.training.explore.ExploreLockHelper

/**
 * Process-wide singleton. uniqueTags and isEventEnabled load lazily on first use and are then kept
 * for the process, so later changes to EventPrefs or FlagPref made elsewhere are not reloaded.
 */
object AppEventSender {

    /** lazy 加载 unique tags */
    private val uniqueTags: HashSet<String> by lazy { loadUniqueTags() }

    private val tagCache = HashSet<String>()

    /**
     * Rebuilds the set from the comma-joined string that sendFirstEvent writes. An empty record
     * yields an empty set, since splitting it would otherwise give one blank tag.
     */
    private fun loadUniqueTags(): HashSet<String> =
        EventPrefs.firstEventSendRecords.let {
            if (it.isNotEmpty()) it.split(",").toHashSet() else HashSet()
        }

    /** 事件开关（只判断一次，之后走缓存） */
    private val isEventEnabled: Boolean by lazy { isAnalyticsEnabled() }

    /**
     * Read only through the lazy isEventEnabled, so first-install gating is fixed for the rest of
     * the process.
     */
    private fun isAnalyticsEnabled(): Boolean =
        FlagPref.isFirstInstallUser

    // ------------------------------------------------------------------------
    // Basic event sending
    // ------------------------------------------------------------------------

    @JvmStatic
    fun sendEvent(eventName: String, eventValue: String = "") {
        // The other senders here funnel into this call. Any Throwable from the analytics call is
        // printed and swallowed, so event logging does not throw to the caller.
        try {
            Analytics.logItem(AppContextHolder.getAppContext(), eventName, eventValue)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendTestGroupEvent(
        testGroup: ExperimentBase,
        expValue: String,
        expKey: String = testGroup.eventKey,
        eventType: EventType = EventType.NORMAL_EVENT,
        extraValue: String = ""
    ) {
        // Nothing is sent for a disabled experiment, whatever the eventType.
        if (!testGroup.isEnabled()) return

        // The value is laid out as expValue&extraValue&result, or expValue&result when extraValue
        // is blank. For example, expValue "show", no extra and result "B" give "show&B".
        val finalTag =
            if (!extraValue.isBlank())
                "$expValue&$extraValue&${testGroup.result}"
            else
                "$expValue&${testGroup.result}"

        when (eventType) {
            EventType.NORMAL_EVENT ->
                sendEvent(expKey, finalTag)

            // The dedup tag is expKey_expValue, not finalTag. Once a value is sent for this key, a
            // later change in group result or extra value does not send it again.
            EventType.FIRST_EVENT ->
                sendFirstEvent(expKey, finalTag, "${expKey}_$expValue")

            EventType.FIRST_USER_EVENT ->
                sendFirstUserEvent(expKey, finalTag)

            // Needs both the first-install flag and a tag not yet recorded.
            EventType.FIRST_INSTALL_FIRST_EVENT ->
                sendFirstInstallFirstEvent(expKey, finalTag, "${expKey}_$expValue")
        }
    }

    // ------------------------------------------------------------------------
    // First event logic
    // ------------------------------------------------------------------------

    @JvmStatic
    fun sendFirstEvent(eventName: String, eventValue: String, uniqueTag: String = eventValue) {
        // A tag already in the set, whether loaded from EventPrefs or added earlier in this
        // process, blocks the event.
        if (uniqueTags.contains(uniqueTag)) return

        uniqueTags.add(uniqueTag)

        // The whole set is rewritten as one comma-joined string before sending, so the tag counts
        // as used even if the analytics call then fails.
        EventPrefs.firstEventSendRecords = uniqueTags.joinToString(",")

        sendEvent(eventName, eventValue)
    }

    @JvmStatic
    fun sendFirstUserEvent(eventName: String, eventValue: String) {
        // Only users flagged by FlagPref.isFirstInstallUser get these events.
        if (!isEventEnabled) return
        sendEvent(eventName, eventValue)
    }

    @JvmStatic
    fun sendFirstInstallFirstEvent(eventName: String, eventValue: String, uniqueTag: String = eventValue) {
        if (!isEventEnabled) return
        sendFirstEvent(eventName, eventValue, uniqueTag)
    }

    // ------------------------------------------------------------------------
    // Utils
    // ------------------------------------------------------------------------

    fun joinValues(vararg values: String): String =
        if (values.isNotEmpty()) values.joinToString("&") else ""

    // ------------------------------------------------------------------------
    // Subscription state event
    // ------------------------------------------------------------------------

    fun sendHealthIndicatorsEvent(context: Context?, planId: Long?, planDay: Int?) {
        // Any missing argument skips the event without logging.
        if (context == null || planId == null || planDay == null) return
        GlobalScope.launch {
            val courseType: String
            val planIdStr: String

            when {
                // Built-in plans report course type plan with a 1-based day. planId 301 with
                // planDay 0 gives inter-d1, and 302 with planDay 4 gives ad-d5. Any other built-in
                // id gives be-d followed by planDay + 1.
                ExploreLockHelper.isBuiltinType(planId) -> {
                    when (planId) {
                        301L -> {
                            courseType = "plan"
                            planIdStr = "inter-d${planDay + 1}"
                        }

                        302L -> {
                            courseType = "plan"
                            planIdStr = "ad-d${planDay + 1}"
                        }

                        else -> {
                            courseType = "plan"
                            planIdStr = "be-d${planDay + 1}"
                        }
                    }
                }

                // Explore workouts report their raw id. Anything else is reported as custom with
                // id other.
                ExploreLockHelper.isExploreId(planId) -> {
                    courseType = "workout"
                    planIdStr = planId.toString()
                }

                else -> {
                    courseType = "custom"
                    planIdStr = "other"
                }
            }

            // The event is logged only from this callback, with the plan type the subscription
            // check hands back.
            IapSubscriptionHelper.checkSubscriptionState(context) { planType ->
                logCourseEvent(context, planIdStr, courseType, planType)
            }
        }
    }

    // ------------------------------------------------------------------------
    // send event once per period
    // ------------------------------------------------------------------------
    fun sendEventOncePerPeriod(
        eventName: String,
        eventValue: String,
        periodDays: Int = 1,
        uniqueTag: String = "${eventName}_$eventValue"
    ) {
        // A stored time of 0 or less is treated as never reported, so such a tag is sent on the
        // first call.
        val lastReport = EventPrefs.getLastReportTime(uniqueTag)
        val now = System.currentTimeMillis()

        // Skips while fewer than periodDays days, as counted by DateUtils.daysBetween, have
        // passed. With the default of 1, a call counted as 0 days after the last report is
        // dropped.
        if (lastReport > 0 && DateUtils.daysBetween(lastReport, now) < periodDays) {
            return  // 未到最小间隔天数，跳过上报
        }

        sendEvent(eventName, eventValue)

        // The time is saved after sending, and sendEvent swallows errors, so a failed send still
        // starts a new period.
        EventPrefs.saveEventTime(uniqueTag, now)
    }

    private fun logCourseEvent(
        context: Context,
        planId: String,
        courseType: String,
        planType: PlanType
    ) {
        // Sends one bundle event named NSM with course_id, course_type and sub_status, and mirrors
        // the same values to the NSM log tag.
        EventLogger.logBundle(context, "NSM", Bundle().apply {
            putString("course_id", planId)
            putString("course_type", courseType)
            putString("sub_status", planType.tag)
        })
        Logger.withTag("NSM").log(
                "courseId=$planId, courseType=$courseType, subStatus=${planType.tag}"
            )
    }
}
