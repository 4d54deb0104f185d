package format

import java.math.BigDecimal
import java.math.RoundingMode

object RoundingUtils {
    /** value rounded half-up to the given number of decimal places. */
    @JvmStatic
    fun round(value: Float, places: Int): Float =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toFloat()
}
