/*
 * Mutable pair of a step goal's name and its count.
 */
package stepgoal

data class StepGoalData(
    var name: String,
    var count: Int,
)
