/*
 * Holds the guide screen's selections as an immutable UI state that can be passed through an
 * Android Parcel. writeToParcel writes the five ints, then each set as a count followed by its
 * elements. GuideStateCreator reads them back in that exact order, so the two must be changed
 * together.
 */
package app.guide2

import app.mvi.UiState

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashSet

data class GuideState(
    val timePeriod: Int = 3001,
    val mHour: Int = 8,
    val mMin: Int = 0,
    val selectLevelId: Int = 0,
    val difficultyStep: Int = 1,
    val selectAreaIds: Set<Int> = emptySet(),
    val selectTargetIds: Set<Int> = emptySet(),
) : UiState {

    override fun describeContents(): Int {
        return 0

    }
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(timePeriod)
        writeInt(mHour)
        writeInt(mMin)
        writeInt(selectLevelId)
        writeInt(difficultyStep)
        // Each set is written as its size and then its elements; for example, {4, 9} becomes 2, 4,
        // 9.
        writeInt(selectAreaIds.size)
        selectAreaIds.forEach(::writeInt)
        writeInt(selectTargetIds.size)
        selectTargetIds.forEach(::writeInt)
    }

    class GuideStateCreator : Parcelable.Creator<GuideState> {
        override fun createFromParcel(source: Parcel): GuideState = with(source) {
            // Arguments are evaluated in order, matching the write order, and LinkedHashSet keeps
            // the parceled element order.
            GuideState(
                timePeriod = readInt(),
                mHour = readInt(),
                mMin = readInt(),
                selectLevelId = readInt(),
                difficultyStep = readInt(),
                selectAreaIds = readInt().let { count ->
                    LinkedHashSet<Int>(count).also { set ->
                        repeat(count) { set.add(readInt()) }
                    }
                },
                selectTargetIds = readInt().let { count ->
                    LinkedHashSet<Int>(count).also { set ->
                        repeat(count) { set.add(readInt()) }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<GuideState?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GuideState> = GuideStateCreator()
    }
}
