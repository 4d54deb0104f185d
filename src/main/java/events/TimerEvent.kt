package events

/** One tick of the workout timer; type 0 is the one-second countdown tick. */
class TimerEvent(val type: Int = TYPE_TICK) {
    companion object {
        const val TYPE_TICK = 0
    }
}
