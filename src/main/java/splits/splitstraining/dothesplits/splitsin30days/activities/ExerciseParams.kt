/*
 * Carries the arguments for opening one exercise: the workout, the exercise id, its position, the
 * action item, and whether it was opened from an action. It is flattened to a Parcel and rebuilt
 * by the nested creator in the same field order, with the two vos serialized and the flag stored
 * as 1 or 0.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo

data class ExerciseParams(
    val workout: WorkoutVo,
    val exerciseId: Int,
    val position: Int,
    val actionListVo: ActionListVo,
    val fromAction: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the contract with createFromParcel; reordering either side shifts
        // every later field.
        dest.writeSerializable(workout)
        dest.writeInt(exerciseId)
        dest.writeInt(position)
        dest.writeSerializable(actionListVo)
        dest.writeInt(if (fromAction) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseParams> = ExerciseParamsCreator()
    }

    class ExerciseParamsCreator : Parcelable.Creator<ExerciseParams> {
        override fun createFromParcel(parcel: Parcel): ExerciseParams = ExerciseParams(
            workout = parcel.readSerializable() as WorkoutVo,
            exerciseId = parcel.readInt(),
            position = parcel.readInt(),
            actionListVo = parcel.readSerializable() as ActionListVo,
            fromAction = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<ExerciseParams?> = arrayOfNulls(size)
    }
}
