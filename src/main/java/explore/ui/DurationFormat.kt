package explore.ui

import app.workout2.WorkoutCatalog

/**
 * Builds the "<minutes> min • <category>" subtitle for a workout, translated through these
 * strings. Returns null when the workout id is unknown.
 */
internal fun formatDurationLevel(strings: Map<String, String>, workoutId: Long): String? {
    val workout = WorkoutCatalog.workoutsById[workoutId] ?: return null

    val minutes = workout.defaultCostTime / 60
    val category = workout.difficultyTextKey?.key ?: ""
    // Minutes 30 with an empty category gives "30 min". With category "Yoga" it gives "30 min •
    // Yoga", and both "min" and "Yoga" are translated.
    return if (category.isEmpty()) {
        "$minutes " + DisStrings.translate(strings, "min")
    } else {
        DisStrings.translateRaw(strings, "$minutes #!MLS#min#!MLS# • #!MLS#$category#!MLS#")
    }
}
