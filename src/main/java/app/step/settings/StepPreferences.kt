/*
 * Holds the step-counting settings as one object whose properties are delegates, each reading and
 * writing a single key in the preference file named below. It keeps no fields of its own beyond
 * those delegates. Any key that has never been written returns its default, and several properties
 * use -1 or 0 as that default. Properties given commit = true ask for a synchronous write, and the
 * rest use the library's default write mode.
 */
package app.step.settings

import kotpref.BasePrefs

object StepPreferences : BasePrefs() {


    override val isPersistent = true

    /**
     * Every key below is stored in this file, so changing the name points all properties at
     * another store and saved values would read back as defaults.
     */
    override val preferenceFileName = "app_step_sp"

    /**
     * The prefsName string, not the property name, is the stored key, so a property can be renamed
     * freely but its key string must stay as it is.
     */
    var hasStepPaused by booleanPref(false, prefsName = "has_step_paused")

    /**
     * Passes commit = true, as sensitivity below does, so the write is requested synchronously
     * rather than with the default mode.
     */
    var stepGoal by intPref(0, prefsName = "key_goal", commit = true)

    var sensitivity by intPref(2, prefsName = "key_sensitivity_new", commit = true)

    /**
     * 上次开始计步日期
     */
    var lastStartDate by longPref(0L, prefsName = "key_last_start_date")

    /**
     * 本周第一天
     */
    var firstOfWeek by intPref(0, prefsName = "key_first_of_week")

    /**
     * 第一次使用日期
     */
    var firstUseDate by longPref(-1L, prefsName = "key_first_date")

    /**
     * 最大记录日期
     */
    var maxRecordDate by longPref(-1L, prefsName = "key_max_record_date")

    /**
     * 步长
     */
    var stepStride by floatPref(-1F, prefsName = "key_step_stride", commit = true)

    /**
     * 根据身高获取步长
     */
    var strideFromHeight by booleanPref(true, prefsName = "key_stride_from_height", commit = true)


    /**
     * 是否需要保持计步
     */
    var shouldAlive by booleanPref(false, prefsName = "key_should_alive")

    /**
     * 设置计步需要的时间
     */
    var stepDuration by floatPref(1F, prefsName = "key_step_duration")

    /**
     * 是否显示通知
     */
    var isShowNotification by booleanPref(true, prefsName = "key_notification")

    /**
     * 上次是否显示通知
     */
    var isShowNotificationLast by booleanPref(false, prefsName = "key_notification_last")

    /**
     * 上次记录本周计步天数的日期
     */
    var lastDaysInWeekRecordDate by longPref(0L, prefsName = "key_last_days_in_week_record_date")

    /**
     * 上次记录的本周计步数据
     */
    var lastDaysInWeekStep by longPref(-1L, prefsName = "key_last_days_in_week_step")

    /**
     * 获得勋章缓存
     */
    var gotBadgeDate by longPref(-1L, prefsName = "key_got_badge_date")

    /**
     * 计步提醒
     */
    var reminderSwitch by booleanPref(true, prefsName = "key_reminder_switch")
    var reminderTime  by intPref(830, prefsName = "key_reminder_time")
    /**
     * The default 127 has seven bits all set (binary 1111111).
     */
    var reminderDay  by intPref(127, prefsName = "key_reminder_day")

    /**
     * True until the system first reports that a rationale for the step permission may be shown.
     */
    var firstStepRequest by booleanPref(true, prefsName = "key_first_step_request")

    /**
     * 机型等信息
     */
    var modelInfo by stringPref("", prefsName = "pg_model_info")

    /**
     * 第一次打开计步
     */
    var hasOpenStep by booleanPref(false, prefsName = "has_open_step", commit = true)

    /**
     * 记录达成目标的具体时间
     */
    var nearlyGoalDate by longPref(-1L, prefsName = "key_nearly_goal_date")

    /**
     * 是否建议设置过计步目标
     */
    var isRecommendStepGoal by booleanPref(true, prefsName = "is_recommend_step_goal")

    /**
     * 记录保存否显示过计步授权引导视图
     */
    var hasShowPermissionGuide by booleanPref(false, prefsName = "has_show_permission_guide")

    /**
     * 是否第一次请求任何计步权限
     */
    var isFirstRequestStepPermission by booleanPref(true, prefsName = "is_first_request_step_permission")

    /**
     * 用户拒绝计步权限请求的次数
     */
    var refuseStepPermissionCount by intPref(0, prefsName = "refuse_step_permission_count")
}
