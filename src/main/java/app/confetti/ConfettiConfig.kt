/*
 * Mutable settings: a fade-out flag and time-to-live defaulting to 2000.
 */
package app.confetti

data class ConfettiConfig(
    var fadeOut: Boolean = false,
    var timeToLive: Long = 2000,
)
