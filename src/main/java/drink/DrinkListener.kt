package drink

/**
 * Callbacks of the daily drink card (DailyDrinkView): a tap while unlocked or with the day's
 * target reached, a refresh of the card, and a tap while the water module is still locked.
 */
interface DrinkListener {
    fun onDrinkAction()

    /** Called after the card redraws itself; hosts that show nothing else may ignore it. */
    fun onRefresh() {}

    fun onUnlockRequired()
}
