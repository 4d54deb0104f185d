package dialogs

/**
 * Told when the drink animation (one cup filling up) has finished.
 */
interface DrinkWaterListener {
    fun onAnimationFinished()
}
