/*
 * Immutable UI state for the DayStreak V2 screen, with its parcel format written by hand.
 * writeToParcel and createFromParcel must handle the same fields in the same order. Booleans are
 * stored as ints, and each list is stored as its size followed by its elements.
 */
package streak

import android.os.Parcel
import android.os.Parcelable
import app.mvi.UiState

/**
 * UI state cho màn DayStreak V2.
 */
data class DayStreakV2State(
    val from: Int = 0,
    val latestStreak: Int = 0,
    val bestStreakDay: Int = 0,
    val hasTodayWorkout: Boolean = false,
    val displayedMonthStart: Long = 0L,
    val workoutDaysThisMonth: List<Long> = emptyList(),
    val frozenDaysThisMonth: List<Long> = emptyList(),
    val canGoPrevMonth: Boolean = false,
    val canGoNextMonth: Boolean = false,
    val freezeStock: Int = 0,
    val goal: Int = 0,
    val tips: String = "",
    val loaded: Boolean = false,
) : UiState {

    /**
     * Only from values 0 and 3 give true; every other value gives false.
     */
    fun isStartState(): Boolean = from == 0 || from == 3

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(from)
        dest.writeInt(latestStreak)
        dest.writeInt(bestStreakDay)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (hasTodayWorkout) 1 else 0)
        dest.writeLong(displayedMonthStart)
        // The size prefix lets the reader rebuild the list by reading exactly that many longs; an
        // empty list writes just 0.
        dest.writeInt(workoutDaysThisMonth.size)
        workoutDaysThisMonth.forEach(dest::writeLong)
        dest.writeInt(frozenDaysThisMonth.size)
        frozenDaysThisMonth.forEach(dest::writeLong)
        dest.writeInt(if (canGoPrevMonth) 1 else 0)
        dest.writeInt(if (canGoNextMonth) 1 else 0)
        dest.writeInt(freezeStock)
        dest.writeInt(goal)
        // tips is non-null, so the reader asserts non-null with !!.
        dest.writeString(tips)
        dest.writeInt(if (loaded) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DayStreakV2State> {
            // Fields are read in write order; reordering or adding a field on one side only shifts
            // and misreads every later field.
            override fun createFromParcel(parcel: Parcel): DayStreakV2State = DayStreakV2State(
                from = parcel.readInt(),
                latestStreak = parcel.readInt(),
                bestStreakDay = parcel.readInt(),
                hasTodayWorkout = parcel.readInt() != 0,
                displayedMonthStart = parcel.readLong(),
                workoutDaysThisMonth = List(parcel.readInt()) { parcel.readLong() },
                frozenDaysThisMonth = List(parcel.readInt()) { parcel.readLong() },
                canGoPrevMonth = parcel.readInt() != 0,
                canGoNextMonth = parcel.readInt() != 0,
                freezeStock = parcel.readInt(),
                goal = parcel.readInt(),
                tips = parcel.readString()!!,
                loaded = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<DayStreakV2State?> = arrayOfNulls(size)
        }
    }
}
