/*
 * Loading phases for the streak flow; only Init carries data (from), and the others are
 * singletons.
 */
package streak

sealed class StreakLoadState {
    data class Init(val from: Int) : StreakLoadState()
    object Idle : StreakLoadState()
    object Loading : StreakLoadState()
    object Empty : StreakLoadState()
    object Error : StreakLoadState()
    object Refreshing : StreakLoadState()
    object Success : StreakLoadState()
}
