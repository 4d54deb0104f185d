/*
 * Persists the day-streak feature's state as delegated preferences in the store named by prefName.
 * The streak code in this package writes dayStreakInfos and recentWorkoutDaysCache, and reads
 * streakWidgetEnabled.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.KotStoreModel

object DayStreakPrefs : KotStoreModel() {

    override val prefName: String
        get() = "day_streak_sp"
    /**
     * Holds the JSON from streakInfoToJson. The empty default means no saved statistics, so
     * loadStreakInfo parses nothing.
     */
    var dayStreakInfos by stringPref("dayStreakInfos", "", true)
    var dayStreakLastShowTime by longPref("dayStreakLastShowTime", 0L)
    var hasSeenStreakPage by booleanPref("hasSeenStreakPage", false)
    /**
     * The stored key differs from the property name, and changing the key string orphans values
     * already saved.
     */
    var dayStreakGoalPageDone by booleanPref("dayRenviTixPageDone", false)
    var dayStreakGoal by intPref("dayRenviTix", 0)
    var freezeCardsJson by stringPref("freezeCardsJson", "", true)

    /**
     * Only 1 sends onWorkoutSaved into a full recompute, and -1 is the unset default.
     */
    var streakWidgetEnabled by intPref("streakWidgetEnabled", -1)

    var streakOptExpHitCache by booleanPref("streakOptExpHitCache", false)
    var widgetEverPlaced by booleanPref("widgetEverPlaced", false)
    var streakOptV2FirstSeenDayStart by longPref("streakOptV2FirstSeenDayStart", 0L)
    var widgetPromoDismissed by booleanPref("widgetPromoDismissed", false)
    var widgetPromoLastPoppedDay by intPref("widgetPromoLastPoppedDay", 0)
    var widgetPromoHistoryArmed by booleanPref("widgetPromoHistoryArmed", false)
    var widgetPromoHistoryDone by booleanPref("widgetPromoHistoryDone", false)
    var meWidgetsEntryClicked by booleanPref("meWidgetsEntryClicked", false)
    var widgetSyncedOnce by booleanPref("widgetSyncedOnce", false)

    fun setWidgetSynced(value: Boolean) {
        widgetSyncedOnce = value
    }

    /** A new user has seen the streak page already, so it is not announced as new to them. */
    fun setNewUser(value: Boolean) {
        if (value) hasSeenStreakPage = true
    }

    var recentWorkoutDaysCache by stringPref("recentWorkoutDaysCache", "", true)
}
