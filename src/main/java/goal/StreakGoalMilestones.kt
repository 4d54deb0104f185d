package goal

import kotlin.math.ceil

/**
 * The marks of the streak-goal progress track: two intermediate days (about a third and two
 * thirds of the goal) and the goal day, each with its position on the track (day / goal), and the
 * current progress (current / goal, at most 1).
 */
data class StreakGoalMilestones(
    val firstDay: Int,
    val firstPosition: Float,
    val secondDay: Int,
    val secondPosition: Float,
    val goalDay: Int,
    val progress: Float,
) {
    companion object {
        fun from(current: Int, target: Int): StreakGoalMilestones {
            val goal = target.coerceAtLeast(1)
            val first = ceil(goal / 3.0).toInt().coerceIn(1, goal)
            val second = ceil(goal * 2 / 3.0).toInt().coerceIn(first, goal)
            return StreakGoalMilestones(
                firstDay = first,
                firstPosition = first.toFloat() / goal,
                secondDay = second,
                secondPosition = second.toFloat() / goal,
                goalDay = goal,
                progress = (current.coerceAtLeast(0).toFloat() / goal).coerceAtMost(1f),
            )
        }
    }
}

/** One mark of the track: the day it stands for and its position (0..1) along the track. */
data class StreakMilestone(val day: Int, val position: Float)
