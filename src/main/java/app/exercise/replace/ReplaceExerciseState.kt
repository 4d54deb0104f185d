/*
 * Screen state for choosing a replacement exercise, made Parcelable by hand. writeToParcel and
 * CREATOR must write and read the same fields in the same order.
 */
package app.exercise.replace

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.data.vo.ActionListVo
import app.mvi.UiState

data class ReplaceExerciseState(
    val currentActionId: Int = -1,
    val selectedFocusAreaIdList: List<Int> = emptyList(),
    val query: String? = null,
    val candidates: List<BaseListItem>,
    val selectedAction: ActionListVo? = null,
) : UiState {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplaceExerciseState> = object : Parcelable.Creator<ReplaceExerciseState> {
            override fun createFromParcel(source: Parcel): ReplaceExerciseState {
                // Reads mirror writeToParcel: the id, the list length and then its ints, the
                // query, the candidate count and then each serialized item, and last the selected
                // action. For example, id 5 and list [2, 9] are read as 5, 2, 2, 9.
                val currentActionId = source.readInt()
                val size = source.readInt()
                val list = mutableListOf<Int>()
                for (i in 0 until size) {
                    list.add(source.readInt())
                }

                val query = source.readString()
                val candidatesSize = source.readInt()

                val candidates = mutableListOf<BaseListItem>()
                for (i in 0 until candidatesSize) {
                    val serializable = source.readSerializable()
                    // Each candidate must have been written as a BaseListItem subclass, or the
                    // cast throws.
                    candidates.add(serializable as BaseListItem)
                }

                // A null selectedAction is written and read back as null.
                val vo = source.readSerializable() as ActionListVo?

                return ReplaceExerciseState(currentActionId, list, query, candidates, vo)
            }

            override fun newArray(size: Int): Array<ReplaceExerciseState?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currentActionId)
        dest.writeInt(selectedFocusAreaIdList.size)
        selectedFocusAreaIdList.forEach {
            dest.writeInt(it)
        }
        dest.writeString(query)
        dest.writeInt(candidates.size)

        candidates.forEach {
            // Every candidate is written with Java serialization, so all objects it reaches must
            // be Serializable at runtime.
            dest.writeSerializable(it)
        }
        dest.writeSerializable(selectedAction)
    }
}
