package app.workout

import workoutdata.DayPlan
import java.io.Serializable

/**
 * Java-serialized, so a non-null session must itself be Serializable or writing fails.
 */
class ExerciseProgress : Serializable {

    /**
     * workout day session
     */
    var session: DayPlan? = null

    /**
     * exercise rank in workout session
     */
    var rank: Int = 0

    /**
     * executed count
     */
    var count: Int = 0

    /**
     * executed timestamp
     */
    var timestamp: Long = 0

    /**
     * execute time
     */
    var length: Int = 0

    /**
     * exercise total
     */
    var size: Int = 0
}
