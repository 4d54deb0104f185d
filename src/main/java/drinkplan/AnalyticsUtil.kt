package drinkplan

object AnalyticsUtil {

    /** current of total as a percentage, 0 to 100; a total of 0 or less gives 0. */
    @JvmStatic
    fun calcPercent(current: Int, total: Int): Float {
        if (total <= 0) return 0f
        return (current * 100f / total).coerceIn(0f, 100f)
    }
}
