/*
 * Holds one period's start and end time with a workout count, calories and time, and writes these
 * five fields to a Parcel in a fixed order that createFromParcel reads back.
 */
package app.workout

import android.os.Parcel
import android.os.Parcelable

data class WorkoutsInfo2(
    val startTime: Long = 0,
    val endTime: Long = 0,
    var count: Int = 0,
    var calories: Double = 0.0,
    var time: Int = 0,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MyWorkoutsInfo(startTime=$startTime, endTime=$endTime, count=$count, calories=$calories, time=$time)"
    }

    /**
     * The order is long, long, int, double, int; WeekWorkoutsInfo2 embeds this sequence, so
     * changing it breaks both readers.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(count)
        dest.writeDouble(calories)
        dest.writeInt(time)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkoutsInfo2> {
            override fun createFromParcel(source: Parcel): WorkoutsInfo2 {
                // Named arguments are evaluated in the order written, which matches the sequence
                // in writeToParcel.
                return WorkoutsInfo2(
                    startTime = source.readLong(),
                    endTime = source.readLong(),
                    count = source.readInt(),
                    calories = source.readDouble(),
                    time = source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<WorkoutsInfo2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
