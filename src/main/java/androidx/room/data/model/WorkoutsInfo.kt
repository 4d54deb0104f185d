/*
 * Workout summary record holding a time range, totals and the fixed type code 11.
 */
package androidx.room.data.model

data class WorkoutsInfo(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var count: Int = 0,
    var calories: Double = 0.0,
    var time: Int = 0
) : IWorkoutModel {
    override fun getType(): Int = 11
}
