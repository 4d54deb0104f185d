package events

/** Changes posted while a workout runs; refresh tells listeners to reload the exercise shown. */
enum class EventCodes(val refresh: Boolean) {
    REST_TIME_UPDATED(false),
    DIFFICULTY_CHANGED(true)
}
