/*
 * Refresh is the only event, sent by FavoriteActivity on setup and on each resume.
 */
package splits.splitstraining.dothesplits.splitsin30days.favourite

// Events
sealed interface FavoriteEvent {
    object Refresh : FavoriteEvent
}
