package favorite

/** One favourite: a workout's day, with the time it was added (ms). */
data class FavouriteItem(val workoutId: Long, val day: Int, val time: Long)
