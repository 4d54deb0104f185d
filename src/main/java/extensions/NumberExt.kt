/*
 * Converts dp and sp values using dimension resources from the application context, formats
 * millisecond durations as localized unit strings, and rounds floating values through BigDecimal.
 */
package extensions

import android.content.Context
import app.ids.DimenRes
import app.ids.ResourceIds
import app.util.AppContextHolder
import java.math.BigDecimal
import kotlin.math.roundToInt

// dp & sp
fun Number.dpToPx(): Float { return toFloat() * AppContextHolder.getContext().resources.getDimension(DimenRes.dpUnit) }

/**
 * Rounds the scaled pixel value to the nearest int.
 */
fun Number.dpToPxInt(): Int { return dpToPx().roundToInt() }

/**
 * Scales by a tenth of the spUnit dimension, whereas dpToPx uses the whole dpUnit dimension.
 */
fun Number.dpToSpFloat(): Float { return toFloat() * (AppContextHolder.getContext().resources.getDimension(DimenRes.spUnit) / 10f) }

// duration
fun Long.formatShortDuration(context: Context): String {
    val seconds = this / 1000
    val minutes = seconds / 60
    val mins = minutes >= 1
    // Shows whole minutes from 60 s upward, otherwise the leftover seconds; 125000 ms gives "2"
    // with minuteUnit, and 45000 ms gives "45" with secondUnit.
    return if (mins) "$minutes ${context.getString(ResourceIds.minuteUnit)}" else "${seconds % 60} ${context.getString(ResourceIds.secondUnit)}"
}

fun Long.formatLongDuration(context: Context): String {
    val seconds = this / 1000
    val minutes = seconds / 60
    // The plural unit is used only above one minute: 60000 ms gives "1" with minuteUnit, and 59000
    // ms gives "59" with secondUnit.
    return if (minutes > 1L) "$minutes ${context.getString(ResourceIds.minutesUnit)}"
    else if (minutes == 1L) "$minutes ${context.getString(ResourceIds.minuteUnit)}"
    else "${seconds % 60} ${context.getString(ResourceIds.secondUnit)}"
}

fun Long.formatElapsedTime(context: Context): String {
    // Zero or negative input returns a bare "0" with no unit.
    if (this <= 0) return "0"
    val secondsTotal = this / 1000
    return when {
        secondsTotal < 60 -> context.getString(ResourceIds.secondsOnly, "$secondsTotal")
        secondsTotal < 3600 -> {
            val minutes = secondsTotal / 60
            val seconds = secondsTotal % 60
            if (seconds == 0L) context.getString(ResourceIds.minutesOnly, "$minutes")
            else context.getString(ResourceIds.minutesAndSeconds, "$minutes", "$seconds")
        }
        else -> {
            // Seconds are dropped from an hour upward: 3725000 ms is 3725 s, which gives 1 hour
            // and 2 minutes.
            val hours = secondsTotal / 3600
            val minutes = (secondsTotal % 3600) / 60
            context.getString(ResourceIds.hoursAndMinutes, "$hours", "$minutes")
        }
    }
}

// Math
fun Double.round(decimalPlaces: Int = 1, roundingMode: Int = BigDecimal.ROUND_HALF_UP): Double {
    // Building from toString() rounds the printed decimal, not the binary value, so 0.15 becomes
    // 0.2 under HALF_UP.
    return BigDecimal(toString()).setScale(decimalPlaces, roundingMode).toDouble()
}

fun Float.round(decimalPlaces: Int, roundingMode: Int): Float {
    return BigDecimal(toString()).setScale(decimalPlaces, roundingMode).toFloat()
}
