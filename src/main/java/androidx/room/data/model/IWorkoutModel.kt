package androidx.room.data.model

/**
 * A record shown in the workout history lists; its type tells the list which row to use.
 */
interface IWorkoutModel {
    fun getType(): Int
}
