/*
 * Helpers for resetting saved workout progress, converting dp to pixels, formatting durations,
 * setting view text, showing snackbars with an icon, toggling fullscreen, and opening the workout
 * intro screen. Progress lives in two stores that resetProgress clears together: timed ints keyed
 * by category level and day, and a JSON array under "exercise_progress". startSingleWorkoutIntro
 * wraps one workout in a new DayPlan and hands it to startWorkoutIntro at index 0. That method
 * then decides whether the intro activity is started.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import ids.DrawableIds
import app.ids.ViewIds
import app.datetime.AppPreferences
import app.language.LanguageManager
import workoutdata.DayPlan
import workoutdata.WorkoutData

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.cylalor.thirtydaylib.utils.DisplayUtils
import com.cylalor.thirtydaylib.utils.TdTools

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity

object AppUtils {

    /**
     * Writes -1 to each key for resId and dayId from 0 to 9, which is 100 keys, then zeroes the
     * JSON progress list and calls TdTools.clearProgress.
     */
    fun resetProgress(context: Context?) {
        for (resId in 0 until 10) {
            for (dayId in 0 until 10) {
                AppPreferences.saveTimedInt(
                    context,
                    TdTools.categoryLevelDayKey(resId, dayId),
                    -1
                )
            }
        }
        // With the "[]" default a missing key gives an empty array, so the loop does nothing and
        // an empty array is saved back.
        val progressJson: String =
            AppPreferences.getString3(context, "exercise_progress", "[]")
        val progressList = JSONArray(progressJson)
        val array = JSONArray()
        val time = System.currentTimeMillis()
        run {
            var i = 0
            val size = progressList.length()
            while (i < size) {
                // Other fields of each entry are kept, and every entry gets the same timestamp; a
                // non-object element makes getJSONObject throw JSONException.
                val obj: JSONObject = progressList.getJSONObject(i)
                obj.put("progress", 0)
                obj.put("updateTime", time)
                array.put(i, obj)
                i++
            }
        }
        AppPreferences.saveTimedString(context, "exercise_progress", array.toString())
        TdTools.clearProgress(context)
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (dp * density + 0.5f).toInt()
    }


    @JvmStatic
    fun currentLanguage(): String {
        val locale: Locale = LanguageManager.currentLocale
        return locale.language
    }

    /**
     * Minutes are not capped at 59, so 3725 seconds gives "62:05". The default locale is switched
     * to US only while formatting so that the digits come out in ASCII.
     */
    fun formatSeconds(seconds: Int): String {
        val oldLocale: Locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        val m = DecimalFormat("00").format((seconds / 60).toLong())
        val s = DecimalFormat("00").format((seconds % 60).toLong())
        Locale.setDefault(oldLocale)
        return "$m:$s"
    }

    @JvmStatic
    fun formatTime(millis: Long, displaySecond: Boolean = true): String {
        // English symbols keep the digits in ASCII whatever the device locale is.
        val format1 = DecimalFormat("00", DecimalFormatSymbols(Locale.ENGLISH))
        val format2 = DecimalFormat("00", DecimalFormatSymbols(Locale.ENGLISH))
        val format3 = DecimalFormat("00", DecimalFormatSymbols(Locale.ENGLISH))
        val secondsText: String
        val minutesText: String
        val result: String
        val seconds = millis / 1000
        val hoursText = format1.format(seconds / 3600)
        val leftSeconds = seconds % 3600
        minutesText = format2.format(leftSeconds / 60)
        secondsText = format3.format(leftSeconds % 60)
        result = if (millis >= 60 * 60 * 1000) {
            if (displaySecond) "$hoursText:$minutesText:$secondsText" else "$hoursText:$minutesText"
        } else {
            "$minutesText:$secondsText"
        }
        return result
    }

    @JvmStatic
    fun randomInt(i: Int): Int {
        // Returns a value from 0 to i-1; nextInt throws IllegalArgumentException when i is 0 or
        // less.
        return Random().nextInt(i)
    }


    /**
     * Both null and empty text set the view to "".
     */
    fun setTextSafe(view: TextView, text: String?) {
        if (TextUtils.isEmpty(text)) {
            view.text = ""
        } else {
            view.text = text
        }
    }

    @JvmStatic
    fun showSnackbar(view: View, msg: String?, duration: Int) {
        // A null msg throws NullPointerException here, before anything is shown.
        val snackbar = Snackbar.make(view, msg!!, duration)
        // If finding the text view or setting the icon fails, the error is only printed and the
        // snackbar is still shown without the icon.
        try {
            val snackbarText =
                snackbar.view.findViewById<View>(
                    com.google.android.material.R.id.snackbar_text
                ) as TextView
            snackbarText.compoundDrawablePadding = DisplayUtils.dpToPx(view.context, 12f)
            snackbarText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableIds.SB_ICON,
                0,
                0,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        snackbar.show()
    }

    /**
     * Only the FLAG_FULLSCREEN bit is set or cleared, and the other window flags are kept.
     * Assigning the attributes back applies the change, and any exception is printed and
     * swallowed.
     */
    fun setFullscreen(activity: Activity, full: Boolean) {
        try {
            if (!full) {
                val attrs = activity.window.attributes
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                activity.window.attributes = attrs
            } else {
                val attrs = activity.window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                activity.window.attributes = attrs
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startWorkoutIntro(activity: Activity?, workoutId: Int, workoutListData: DayPlan): Boolean {
        var data: WorkoutData? = null
        try {
            data = workoutListData.workouts.get(workoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (data == null || activity == null) {
            return false
        } else {
            LWActionIntroActivity.start(
                activity,
                workoutId,
                workoutListData
            )
            return true
        }
    }

    @JvmStatic
    fun startSingleWorkoutIntro(activity: Activity?, workoutData: WorkoutData?): Boolean {
        if (workoutData == null || activity == null) {
            return false
        }
        // A fresh plan holding just this workout, so index 0 always points to it.
        var ld: DayPlan = DayPlan()
        ld.workouts.add(workoutData)
        return startWorkoutIntro(activity, 0, ld)
    }
}
