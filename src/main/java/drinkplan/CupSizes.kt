package drinkplan

/**
 * The cup sizes a cup index (WaterPlanPrefs.cupIndex) stands for, in millilitres and in ounces;
 * both lists have the same length and order.
 */
object CupSizes {
    private val mlSizes = intArrayOf(50, 100, 150, 200, 250, 300, 400, 500)
    private val ozSizes = intArrayOf(2, 4, 5, 7, 8, 10, 14, 17)

    @JvmStatic
    fun getMlSizes(): IntArray = mlSizes

    @JvmStatic
    fun getOzSizes(): IntArray = ozSizes
}
