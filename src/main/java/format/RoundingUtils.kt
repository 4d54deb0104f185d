package format

import java.math.BigDecimal
import java.math.RoundingMode

object RoundingUtils {
    /** value rounded half-up to the given number of decimal places. */
    @JvmStatic
    fun round(value: Float, places: Int): Float =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toFloat()

    /** value rounded half-up to the given number of decimal places. */
    @JvmStatic
    fun round(value: Double, places: Int): Double =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toDouble()

    /** value rounded half-up and written with exactly `places` decimals and a '.' separator. */
    @JvmStatic
    fun format(value: Double, places: Int): String =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toPlainString()
}
