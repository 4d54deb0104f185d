package goal

/** What the streak goal page shows: the goal lengths offered and the one picked. */
data class DayStreakGoalState(
    val goalOptions: List<Int>,
    val selectedGoal: Int,
)

sealed interface DayStreakGoalEvent {
    data class SelectGoal(val days: Int) : DayStreakGoalEvent
    data object Confirm : DayStreakGoalEvent
    data object Skip : DayStreakGoalEvent
    data object Close : DayStreakGoalEvent
}

/** The tag shown beside a goal row. */
enum class GoalTier { GOOD, GREAT, INCREDIBLE, OUTSTANDING }
