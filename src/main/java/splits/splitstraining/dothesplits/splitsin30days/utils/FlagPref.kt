/*
 * Holds one-off UI flags, counters and timestamps in "flag_pref" as kotpref properties with
 * defaults. Most are plain delegated properties. The first-open time also has getter and setter
 * wrappers, while the last-open time lives only behind saveLongValue and readLongValue.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.BasePrefs

object FlagPref : BasePrefs() {

    override val prefName: String = "flag_pref"

    var discoverGuideShowed by booleanPref(key = "dis_guide_showed", default = false)
    var discoverClicked by booleanPref(key = "dis_clicked", default = false)

    var infoGuideShowed by booleanPref(key = "info_Guide_showed", default = false)

    var showFirstNotificationPermission: Boolean by booleanPref(
        key = "show_first_notification_permission", default = true
    )

    var lastTimeFirstActInvDialogShowed by longPref(
        key = "last_time_first_act_inv_dialog_showed", default = 0
    )

    var enteringPlanTab by intPref(key = "times_of_entering_plan_tab", default = -1) //第几次进入计划Tab
    /**
     * commitByDefault makes writes to this flag commit immediately instead of being applied later.
     */
    var canShowFirstInvitationDialog by booleanPref(
        key = "can_show_first_invitation_dialog",
        default = false,
        commitByDefault = true
    )

    var isFirstInstallUser by booleanPref(key = "is_first_install_user", default = false)

    /**
     * Both entry times start at -1 until written, unlike firstOpenAppTime, whose default is 0.
     */
    var firstEntryTime by longPref(key = "first_entry_time", default = -1)
    var lastEntryTime by longPref(key = "last_entry_time", default = -1)

    /**
     * 首次打开app的时间
     */
    var firstOpenAppTime by longPref(key = "first_open_app_time", default = 0)

    var hasShowFirstExc by booleanPref("has_show_first_exc", false)

    fun getFirstOpenTime(): Long = firstOpenAppTime

    fun setFirstOpenTime(time: Long) {
        firstOpenAppTime = time
    }

    /**
     * Has no delegated property under the raw key "last_open_time"; getLastOpenTime reads it back,
     * giving 0 when it was never saved.
     */
    fun setLastOpenTime(time: Long) = saveLongValue("last_open_time", time)

    fun getLastOpenTime(): Long = readLongValue("last_open_time", 0L)

    var needShowReminderSetDialogInHome by booleanPref("can_show_reminder_set_dialog_in_home", false)
    var enterVoicePageFromLandAction by booleanPref("enter_voice_page_from_land_action", false)

    /**
     * 是否推荐步数目标
     */
    var isRecommendStepGoal by booleanPref("recommend_step_goal", true)

    //是否以及解锁饮水
    var hasDrinkUnlocked by booleanPref("has_drink_unlocked", default = false, commitByDefault = true)

    //是否以及解锁步数
    var hasStepUnlocked by booleanPref("has_step_unlock", default = false, commitByDefault = true)
}
