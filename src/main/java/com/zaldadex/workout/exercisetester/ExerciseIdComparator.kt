package com.zaldadex.workout.exercisetester

import com.zj.lib.guidetips.ExerciseInfo

class ExerciseIdComparator : Comparator<ExerciseInfo?> {
    override fun compare(o1: ExerciseInfo?, o2: ExerciseInfo?): Int {
        // Both arguments must be non-null despite the nullable type, otherwise this throws.
        return compareValues(o1!!.id, o2!!.id)
    }
}
