package config

import android.content.Context
import android.content.SharedPreferences

/**
 * Small values of the workout and custom-plan screens (rename counter, cached sort list), kept in
 * their own preferences file.
 */
object WorkoutPrefs {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("workout_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, key: String, def: String): String = prefs(context).getString(key, def) ?: def

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    /** Laps of the custom plan on screen; -1 while unset. */
    @JvmStatic
    fun getLaps(context: Context): Int = getInt(context, "mytraining_laps", -1)

    @JvmStatic
    fun setLaps(context: Context, laps: Int) = putInt(context, "mytraining_laps", laps)

    /** Id of the custom plan last started. */
    @JvmStatic
    fun setCurrentPlanId(context: Context, planId: Int) = putInt(context, "mytraining_current_plan_id", planId)
}
