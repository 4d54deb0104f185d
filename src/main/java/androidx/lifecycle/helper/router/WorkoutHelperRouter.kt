/*
 * Declares the navigation an implementation must supply: opening the main screen for a target,
 * building an exercise Intent, and showing details of one action.
 */
package androidx.lifecycle.helper.router

import android.content.Context
import android.content.Intent
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo

interface WorkoutHelperRouter {

    fun launchMain(context: Context, target: String)

    fun getExerciseIntent(context: Context, workoutId: Long, status: Int): Intent

    fun launchActionInfo(context: Context, workoutVo: WorkoutVo, actionListVo: ActionListVo)
}
