package unnamed

import android.content.Context
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import app.workout.ExerciseProgress
import com.cylalor.thirtydaylib.utils.TdTools

/**
 * One run of a workout: its actions, the current index, and the exercise and rest seconds so far.
 * progress names the plan day (timestamp = workout id, size = day) whose progress saveState keeps.
 */
class WorkoutManager(private val workoutVo: WorkoutVo, @JvmField val progress: ExerciseProgress) {

    @JvmField
    val actions: List<ActionListVo> = workoutVo.dataList

    @JvmField
    var actionStartTime = 0L

    private var currentIndex = 0
    private var exerciseTime = 0
    private var restTime = 0
    private var currentAction: Action? = null

    init {
        updateCurrentAction()
    }

    fun getWorkoutData(): WorkoutVo = workoutVo

    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getExerciseTime(): Int = exerciseTime

    fun addExerciseTime(seconds: Int) {
        exerciseTime += seconds
    }

    fun addExerciseTime(seconds: Int, extraTime: Double) {
        exerciseTime += seconds + extraTime.toInt()
    }

    fun getRestTime(): Int = restTime

    fun setRestTime(seconds: Int) {
        restTime = seconds
    }

    fun getCurrentAction(): Action? = currentAction

    fun updateCurrentAction() {
        currentAction = actions.getOrNull(currentIndex)?.let {
            Action(it.actionId, workoutVo.exerciseVoMap[it.actionId]?.name ?: "", it.time, it.unit, it.rest)
        }
    }

    /** The day's progress: the share of its actions already passed. */
    fun saveState(context: Context) {
        if (actions.isEmpty()) return
        TdTools.saveExerciseProgress(context, progress.timestamp, progress.size, 1000, currentIndex * 100 / actions.size)
    }

    class Action(
        @JvmField val id: Int,
        @JvmField val name: String,
        @JvmField val time: Int,
        @JvmField val unit: String?,
        @JvmField val rest: Int
    ) {
        /** Seconds ("s") count down; any other unit counts repetitions. */
        fun isTimed(): Boolean = unit == "s"
    }
}
