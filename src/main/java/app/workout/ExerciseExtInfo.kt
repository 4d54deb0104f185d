/*
 * Holds mistake and breathing tip texts keyed by an action id.
 */
package app.workout

data class ExerciseExtInfo(
    val actId: Int,
    val mistakeTips: String,
    val breathTips: String
)
