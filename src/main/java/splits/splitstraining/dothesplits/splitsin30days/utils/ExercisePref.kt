/*
 * Keeps workout-session values in the "ExercisePref" preference file through kotpref delegates.
 * Each value is read and written as a plain property, and falls back to its default when nothing
 * is stored.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.BasePrefs

object ExercisePref : BasePrefs() {

    override val prefName: String = "ExercisePref"

    var skipActionNumber by intPref(key = "last_selected_feel_type", default = 0)
    var progressWorkoutTotalTime by intPref(key = "progress_workout_total_time", default = 0)
    /**
     * Defaults to -1, whereas the matching end time defaults to 0.
     */
    var interruptWorkoutStartTime by longPref(key = "interrupt_workout_start_time", default = -1)
    var interruptWorkoutEndTime by longPref(key = "interrupt_workout_end_time", default = 0)

    var clickDislikeOrSkip by booleanPref(key = "clickDislikeOrSkip", default = false)

    var hasShowedEditWorkoutGuide by booleanPref(key = "hasShowedEditWorkoutGuide", default = false)

}
