/*
 * Keeps debug switches and override values in a preference store named "debug_pref". Each property
 * is delegated to a typed preference, and the key and default are given in its declaration.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.BasePrefs

object DebugPrefs : BasePrefs() {
    override val prefName = "debug_pref"

    var exerciseMode by booleanPref(false, "exercise_mode")

    var debugRestBannerType by intPref(-1, "debugRestBannerType")
    var debugIsPro by booleanPref(false, "debug_is_pro")
    /** 调试：跳过内购。 */
    var debugSkipPurchases by booleanPref(false, "debug_skip_purchases")
    /** 调试：是否恒显新手引导。 */
    var debugAlwaysShowGuide by booleanPref(false, "debug_always_show_guide")
    /** 调试：是否恒显 Plan Result Feel。 */
    var debugAlwaysShowPlanResultFeel by booleanPref(false, "debug_always_show_plan_result_feel")
    /**
     * The streak override uses three keys: an enable flag plus current and best values. By default
     * the flag is off and both values are 0.
     */
    var debugStreakOverrideEnabled by booleanPref(false, "debug_streak_override_enabled")
    var debugStreakOverrideValue by intPref(0, "debug_streak_override_value")
    var debugStreakBestOverrideValue by intPref(0, "debug_streak_best_override_value")

    /** 调试：启用 exp1125 实验模拟。 */
    var exp1125DebugEnable by booleanPref(false, "exp1125_debug_enable")
    /** exp1125 实验模拟配置。 */
    var exp1125DebugConfig by stringPref("", "exp1125_debug_config")

    /** 调试：启用 exp1126 实验模拟。 */
    var exp1126DebugEnable by booleanPref(false, "exp1126_debug_enable")
    /** exp1126 实验模拟配置。 */
    var exp1126DebugConfig by stringPref("", "exp1126_debug_config")
}
