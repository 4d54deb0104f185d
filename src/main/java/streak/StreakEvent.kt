package streak

import app.mvi.ActionEffect

/**
 * Sealed ActionEffect cho DayStreak flow.
 */
sealed class StreakEvent : ActionEffect {

    /**
     * Single event with no payload; every emission is this same object.
     */
    object Instance : StreakEvent()
}
