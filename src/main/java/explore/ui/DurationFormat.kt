package explore.ui

import app.workout2.WorkoutCatalog

/**
 * Builds the "<minutes> min • <category>" subtitle for a workout, translated through these
 * strings. Returns null when the workout id is unknown.
 */
internal fun DisStrings.formatDurationLevel(workoutId: Long): String? {
    val workout = WorkoutCatalog.workoutsById[workoutId] ?: return null

    val minutes = workout.minutes
    val category = workout.category.title
    // Minutes 30 with an empty category gives "30 min". With category "Yoga" it gives "30 min •
    // Yoga", and both "min" and "Yoga" are translated.
    return if (category.isEmpty()) {
        "$minutes " + t("min")
    } else {
        rt("$minutes #!MLS#min#!MLS# • #!MLS#$category#!MLS#")
    }
}
