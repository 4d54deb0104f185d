package com.zaldadex.workout.exercisetester

import app.exercise.ExerciseVo

/**
 * Orders by ExerciseVo id; any other element type throws ClassCastException.
 */
class ExerciseIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ExerciseVo).id, (o2 as ExerciseVo).id)

    }
}
