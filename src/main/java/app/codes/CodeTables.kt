package app.codes

import com.cylalor.thirtydaylib.utils.WorkoutHelper

/**
 * Action ids the debug screen downloads as one bundle: every action the exercise library knows.
 */
object CodeTables {
    val extendedCodes: List<Int>
        get() = WorkoutHelper.getExerciseMap().keys.sorted()
}
