/*
 * Models a calendar cell as either an empty slot or a day with workout, frozen and today flags,
 * plus connector flags that default to false.
 */
package renvitix.ui

sealed class StreakDayState {
    object StreakDayEmpty : renvitix.ui.StreakDayState()
    data class Day(
            val dayOfMonth: Int,
            val isWorkout: Boolean,
            val isFrozen: Boolean,
            val isToday: Boolean,
            val connectLeft: Boolean = false,
            val connectRight: Boolean = false
    ) : renvitix.ui.StreakDayState(){
        /**
         * Returns true if either flag is set, and both flags can be set at once.
         */
        fun isWorkoutOrFrozen() : Boolean {
            return isWorkout || isFrozen
        }
    }
}
