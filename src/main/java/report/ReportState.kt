/*
 * Holds the report screen's UI state (workout totals, a week's start and end times, body measures
 * and per-week workout data) and flattens it to a Parcel by hand. writeToParcel and
 * ReportStateCreator.createFromParcel must handle fields in the same order; each nullable field is
 * preceded by an int flag, 0 for null and 1 for present, and each collection by its size.
 */
package report

import android.os.Parcel
import android.os.Parcelable
import app.mvi.UiState
import app.workout.Workout
import app.workout.WorkoutsInfo2
import velnerix.BodyStatsData

data class ReportState(
    // 基础统计
    val totalWorkouts: Int = 0,
    val totalCalories: Double = 0.0,
    val totalTime: Long = 0L,
    val workoutMap: HashMap<String, ArrayList<Workout>>? = null,
    val continuousDay: Int = 0,
    // 周期信息
    val weekStartTime: Long = 0L,
    val weekEndTime: Long = 0L,
    // 身体体态
    val currentWeight: Double = 0.0,
    val currentHeight: Double = 0.0,
    val bmiValue: Double = 0.0,
    val bodyStatsData: BodyStatsData? = null,
    // 每周运动数据
    val weekWorkoutsInfo: List<WorkoutsInfo2>? = null,
    // UI状态
    val currentDayIndex: Int = 1,
    val isInitialized: Boolean = false
) : Parcelable, UiState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportState> = ReportStateCreator()
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    class ReportStateCreator : Parcelable.Creator<ReportState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ReportState {
            // Reads must mirror writeToParcel step for step; one read out of turn shifts every
            // later value.
            val totalWorkouts = parcel.readInt()
            val totalCalories = parcel.readDouble()
            val totalTime = parcel.readLong()

            // 读取运动映射（键与元素按原样读入，不做校验）
            var workoutMap: HashMap<String?, ArrayList<Any?>>? = null
            // A nonzero flag means a map follows as its size, then per entry a key, a list size
            // and that many elements; for example {"a": [w1, w2]} arrives as 1, 1, "a", 2, w1, w2.
            if (parcel.readInt() != 0) {
                val mapSize = parcel.readInt()
                workoutMap = HashMap(mapSize)
                for (i in 0 until mapSize) {
                    val key = parcel.readString()
                    val listSize = parcel.readInt()
                    val workouts = ArrayList<Any?>(listSize)
                    for (j in 0 until listSize) {
                        workouts.add(parcel.readSerializable())
                    }
                    workoutMap[key] = workouts
                }
            }

            val continuousDay = parcel.readInt()
            val weekStartTime = parcel.readLong()
            val weekEndTime = parcel.readLong()
            val currentWeight = parcel.readDouble()
            val currentHeight = parcel.readDouble()
            val bmiValue = parcel.readDouble()

            // 读取体态数据
            val bodyStatsData: BodyStatsData? = if (parcel.readInt() == 0) {
                null
            } else {
                // The nested creator must consume exactly what BodyStatsData.writeToParcel wrote,
                // or every field after it is misread.
                BodyStatsData.CREATOR.createFromParcel(parcel)
            }

            // 读取每周运动数据
            var weekWorkoutsInfo: ArrayList<WorkoutsInfo2>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                weekWorkoutsInfo = ArrayList(size)
                for (i in 0 until size) {
                    // Each item is read by its own creator, in the same order the list was
                    // written.
                    weekWorkoutsInfo.add(WorkoutsInfo2.CREATOR.createFromParcel(parcel))
                }
            }

            val currentDayIndex = parcel.readInt()
            // Any nonzero int reads as true; the writer only ever writes 1 or 0.
            val isInitialized = parcel.readInt() != 0

            return ReportState(
                totalWorkouts = totalWorkouts,
                totalCalories = totalCalories,
                totalTime = totalTime,
                workoutMap = workoutMap as HashMap<String, ArrayList<Workout>>?,
                continuousDay = continuousDay,
                weekStartTime = weekStartTime,
                weekEndTime = weekEndTime,
                currentWeight = currentWeight,
                currentHeight = currentHeight,
                bmiValue = bmiValue,
                bodyStatsData = bodyStatsData,
                weekWorkoutsInfo = weekWorkoutsInfo,
                currentDayIndex = currentDayIndex,
                isInitialized = isInitialized
            )
        }

        override fun newArray(size: Int): Array<ReportState?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalWorkouts)
        dest.writeDouble(totalCalories)
        dest.writeLong(totalTime)

        // 写入运动映射
        val mapVal = workoutMap
        // A null map writes only the 0 flag, while an empty map writes 1 and size 0, so null and
        // empty stay distinct after a round trip.
        if (mapVal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mapVal.size)
            for ((key, values) in mapVal.entries) {
                dest.writeString(key)
                dest.writeInt(values.size)
                for (value in values) {
                    // Each workout goes through Java serialization, matched by readSerializable on
                    // the read side.
                    dest.writeSerializable(value)
                }
            }
        }

        dest.writeInt(continuousDay)
        dest.writeLong(weekStartTime)
        dest.writeLong(weekEndTime)
        dest.writeDouble(currentWeight)
        dest.writeDouble(currentHeight)
        dest.writeDouble(bmiValue)

        // 写入体态数据
        val stats = bodyStatsData
        if (stats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Flags are passed through unchanged to the nested writers.
            stats.writeToParcel(dest, flags)
        }

        // 写入每周运动数据
        val infoVal = weekWorkoutsInfo
        if (infoVal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(infoVal.size)
            for (item in infoVal) {
                item.writeToParcel(dest, flags)
            }
        }

        dest.writeInt(currentDayIndex)
        dest.writeInt(if (isInitialized) 1 else 0)
    }
}
