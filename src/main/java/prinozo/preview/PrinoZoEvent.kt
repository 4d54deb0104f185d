package prinozo.preview

/**
 * Init carries the screen arguments; Back and Close change no preview state.
 */
sealed class PrinoZoEvent {
    data class Init(val planId: Long, val day: Int, val adjustType: Int, val from: Int) :
        PrinoZoEvent()

    object Back  : PrinoZoEvent()
    object Close : PrinoZoEvent()
}
