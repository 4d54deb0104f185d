/*
 * Gives a workout's whole minutes, rounding seconds to the nearest minute.
 */
package extensions

import workoutdata.WorkoutData

fun WorkoutData.getMinutes(): Int {
    // For example, 90 s gives (90+30)/60 = 2, and 29 s gives 0.
    return if (minutes > 0) minutes else if (seconds > 0) {
        (seconds + 30) / 60
    } else 0
}
