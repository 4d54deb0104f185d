package events

/** Asks reminder views to update; type says what changed. */
class ReminderEvent(val type: Type) {
    enum class Type { REFRESH_REMINDER }
}
