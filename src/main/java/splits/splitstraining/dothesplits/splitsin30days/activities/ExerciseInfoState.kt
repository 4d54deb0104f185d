/*
 * Holds the immutable state of the exercise detail screen: the workout, the selected action item
 * and its exercise, the position in the workout's list, and the editable time with its bounds and
 * step factor. Two derived properties are computed from these fields on each read and are not
 * stored. The state is written to a Parcel field by field and rebuilt by the nested creator, which
 * must read the fields in exactly the order writeToParcel writes them.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.exercise.ExerciseVo
import app.mvi.UiState
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo

import splits.training.explore.ExploreLockHelper

/**
 * 运动详情页面的 MVI 状态。
 *
 * 所有字段均有默认值。
 */
data class ExerciseInfoState(
    val workoutVo: WorkoutVo? = null,
    val currActionItem: ActionListVo? = null,
    val exerciseVo: ExerciseVo? = null,
    val currPos: Int = 0,
    val exerciseTime: Int = 0,
    val originalExerciseTime: Int = 0,
    val maxExerciseTime: Int = 0,
    val minExerciseTime: Int = 1,
    val from: Int = 0,
    val enableEdit: Boolean = false,
    val enableSwitchAction: Boolean = false,
    val showDiff: Boolean = true,
    val numberFraction: Int = 1,
    val needShowGuide: Boolean = false,
) : UiState, Parcelable {

    /**
     * True once the time has moved away from the value it was loaded with; for example original 30
     * and current 40 gives true, and stepping back to 30 gives false again.
     */
    val isExerciseTimeChanged: Boolean
        get() = exerciseTime != originalExerciseTime

    val canStart: Boolean
        get() {
            // Each check returns early, so start is allowed only when both vos are present,
            // showDiff is on, and both ExploreLockHelper checks pass for the exercise id and the
            // workout id.
            if (workoutVo == null || exerciseVo == null) return false
            if (!showDiff) return false
            if (!ExploreLockHelper.hasPairedId(exerciseVo.id)) return false
            if (!ExploreLockHelper.isReservedId(workoutVo.workoutId)) return false
            return true
        }

    override fun describeContents(): Int = 0

    /**
     * Booleans are stored as ints 1 or 0 and read back as != 0, and the three vos go through Java
     * serialization, so a null vo is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(workoutVo)
        dest.writeSerializable(currActionItem)
        dest.writeSerializable(exerciseVo)
        dest.writeInt(currPos)
        dest.writeInt(exerciseTime)
        dest.writeInt(originalExerciseTime)
        dest.writeInt(maxExerciseTime)
        dest.writeInt(minExerciseTime)
        dest.writeInt(from)
        dest.writeInt(if (enableEdit) 1 else 0)
        dest.writeInt(if (enableSwitchAction) 1 else 0)
        dest.writeInt(if (showDiff) 1 else 0)
        dest.writeInt(numberFraction)
        dest.writeInt(if (needShowGuide) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseInfoState> = ExerciseInfoStateCreator()
    }

    class ExerciseInfoStateCreator : Parcelable.Creator<ExerciseInfoState> {
        override fun createFromParcel(parcel: Parcel): ExerciseInfoState = ExerciseInfoState(
            workoutVo = parcel.readSerializable() as WorkoutVo?,
            currActionItem = parcel.readSerializable() as ActionListVo?,
            exerciseVo = parcel.readSerializable() as ExerciseVo?,
            currPos = parcel.readInt(),
            exerciseTime = parcel.readInt(),
            originalExerciseTime = parcel.readInt(),
            maxExerciseTime = parcel.readInt(),
            minExerciseTime = parcel.readInt(),
            from = parcel.readInt(),
            enableEdit = parcel.readInt() != 0,
            enableSwitchAction = parcel.readInt() != 0,
            showDiff = parcel.readInt() != 0,
            numberFraction = parcel.readInt(),
            needShowGuide = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<ExerciseInfoState?> = arrayOfNulls(size)
    }
}
