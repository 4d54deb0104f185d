/*
 * Closed set of difficulty-screen events: a change carrying a replacement id, plus start, pause,
 * resume, complete, back and reset signals.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

sealed class DifficultyEffect {
    data class OnDifficultyChanged(val replaceId: Int) : DifficultyEffect()
    object Start : DifficultyEffect()
    object Pause : DifficultyEffect()
    object Resume : DifficultyEffect()
    object Complete : DifficultyEffect()
    object Back : DifficultyEffect()
    object Reset : DifficultyEffect()
}
