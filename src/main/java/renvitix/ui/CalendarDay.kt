package renvitix.ui

/**
 * One cell of the streak calendar grid: a blank before the 1st of the month, or a day of the
 * month with its workout/frozen marks and whether it joins the streak day beside it.
 */
sealed class CalendarDay {
    object Empty : CalendarDay()

    data class Month(
        val day: Int,
        val isWorkout: Boolean,
        val isFrozen: Boolean,
        val isToday: Boolean,
        val connectLeft: Boolean = false,
        val connectRight: Boolean = false,
    ) : CalendarDay() {
        /** A workout day or a day kept by a streak freeze; both count toward the streak. */
        val isStreakDay: Boolean
            get() = isWorkout || isFrozen
    }
}
