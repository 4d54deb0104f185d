package items

/**
 * Click on a settings card's clickable layer (the workout-settings voice-guide row).
 */
interface LayerClickListener {
    fun onClick()
}
