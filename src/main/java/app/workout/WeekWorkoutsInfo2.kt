/*
 * Bundles a month's summary, its workouts and per-day summaries into a Parcelable so the whole set
 * can pass through a Parcel. writeToParcel and CREATOR.createFromParcel must agree field by field:
 * a long, a string, a nested WorkoutsInfo2, a counted list of serialized Workout objects, then a
 * counted list of WorkoutsInfo2.
 */
package app.workout

import android.os.Parcel
import android.os.Parcelable

data class WeekWorkoutsInfo2(
    val monthStartTime: Long,
    val yearMonth: String,
    val workoutsInfo: WorkoutsInfo2,
    val workouts: List<Workout>,
    val daysWorkoutsInfo: List<WorkoutsInfo2>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MyWeekWorkoutsInfo(monthStartTime=$monthStartTime, yearMonth=$yearMonth, workoutsInfo=$workoutsInfo, workouts=$workouts, daysWorkoutsInfo=$daysWorkoutsInfo)"
    }

    /**
     * Each list is preceded by its size so the reader knows how many entries follow; an empty list
     * writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(monthStartTime)
        dest.writeString(yearMonth)
        // Writes the nested fields inline with no null marker, so the reader must call
        // WorkoutsInfo2.CREATOR directly at this point.
        workoutsInfo.writeToParcel(dest, flags)
        dest.writeInt(workouts.size)
        for (workout in workouts) {
            dest.writeSerializable(workout)
        }
        dest.writeInt(daysWorkoutsInfo.size)
        for (workoutsInfo in daysWorkoutsInfo) {
            workoutsInfo.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WeekWorkoutsInfo2> {
            override fun createFromParcel(source: Parcel): WeekWorkoutsInfo2 {
                val monthStartTime = source.readLong()
                val yearMonth = source.readString()
                val workoutsInfo = WorkoutsInfo2.CREATOR.createFromParcel(source)
                val workoutsCount = source.readInt()
                val createdWorkouts = mutableListOf<Workout>()
                for (i in 0 until workoutsCount) {
                    // For example, two workouts give the int 2 followed by two serialized entries;
                    // a null or non-Workout value here makes the cast throw.
                    val workout = source.readSerializable() as Workout
                    createdWorkouts.add(workout)
                }
                val daysWorkoutsInfoCount = source.readInt()
                val daysWorkoutsInfo = mutableListOf<WorkoutsInfo2>()
                for (i in 0 until daysWorkoutsInfoCount) {
                    val dayWorkoutsInfo = WorkoutsInfo2.CREATOR.createFromParcel(source)
                    daysWorkoutsInfo.add(dayWorkoutsInfo)
                }
                return WeekWorkoutsInfo2(
                    monthStartTime = monthStartTime,
                    yearMonth = yearMonth!!,
                    workoutsInfo = workoutsInfo,
                    workouts = createdWorkouts,
                    daysWorkoutsInfo = daysWorkoutsInfo,
                )
            }

            override fun newArray(size: Int): Array<WeekWorkoutsInfo2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
