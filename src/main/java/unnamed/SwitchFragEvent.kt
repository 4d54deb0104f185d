package unnamed

/** Posted on EventBus to swap the workout screen's fragment; see CommonDoActionActivity.onSwitchFragEvent. */
open class SwitchFragEvent

/** The ready countdown ended: the first exercise starts. */
class ExerciseReadyEvent : SwitchFragEvent()

/** The rest ended: the next exercise starts. */
class ShowNextEvent : SwitchFragEvent()

class ShowExerciseEvent : SwitchFragEvent()

class InfoEvent : SwitchFragEvent()

class ExerciseEndEvent : SwitchFragEvent()

class BackToPreviousEvent : SwitchFragEvent()

/** An exercise ended; pass moves forward (else back), auto when its timer ran out. */
class NextActionEvent(@JvmField val pass: Boolean, @JvmField val auto: Boolean) : SwitchFragEvent()

class ActionEvent(@JvmField val type: Int) : SwitchFragEvent() {
    companion object {
        const val TYPE_NEXT = 1
        const val TYPE_PREVIOUS = 2
    }
}

class WatchInfoEvent(@JvmField val enabled: Boolean) : SwitchFragEvent()

class ContinueExerciseEvent

class QuitExerciseEvent

/** 1 completes the action, 2 ends the workout as completed, any other value quits. */
class QuitChallengeEvent(@JvmField val type: Int)
