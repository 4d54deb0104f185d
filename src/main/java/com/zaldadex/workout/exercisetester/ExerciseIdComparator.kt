package com.zaldadex.workout.exercisetester

import app.exercise.ExerciseVo
import com.zj.lib.guidetips.ExerciseInfo

/**
 * Orders ExerciseInfo or ExerciseVo elements by id; any other element type throws
 * ClassCastException.
 */
class ExerciseIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments must be non-null despite the nullable type, otherwise this throws.
        return compareValues(idOf(o1!!), idOf(o2!!))
    }

    private fun idOf(o: Any): Int = if (o is ExerciseInfo) o.id else (o as ExerciseVo).id
}
