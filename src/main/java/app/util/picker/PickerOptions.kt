/*
 * Converts metric bounds into whole-number labels in the chosen unit, using UnitTrans for
 * conversion and RoundingUtils for rounding. The decimal helpers supply the fractional part
 * separately and narrow it at the bounds.
 */
package app.util.picker

import com.zaldadex.workout.health.UnitTrans
import format.RoundingUtils

// Pure string-array builders for height, weight, and decimal pickers.

fun heightRange(min: Double, max: Double, isCM: Boolean): Array<String> {
    val minV: Int
    val maxV: Int
    // In cm, min is truncated and max rounded to a whole number. Otherwise both are converted to
    // inches and only the feet part is kept, with min at least 1.
    if (isCM) {
        minV = min.toInt()
        maxV = RoundingUtils.round(max, 0).toInt()
    } else {
        minV = UnitTrans.inchToFtIn(UnitTrans.CMToINCH(min)).first!!.toInt().coerceAtLeast(1)
        maxV = UnitTrans.inchToFtIn(UnitTrans.CMToINCH(max)).first!!.toInt()
    }
    // Inclusive list; bounds of 150.0 and 200.4 cm give 51 labels, "150" to "200".
    return Array(maxV - minV + 1) { (minV + it).toString() }
}

fun heightUnits(): Array<String> = arrayOf("cm", "ft · in")

fun weightRange(min: Double, max: Double, isKg: Boolean = true): Array<String> {
    val minV: Int
    val maxV: Int
    if (isKg) {
        minV = min.toInt()
        // Max is rounded to one decimal and then truncated, so 80.96 becomes 81 while 80.94
        // becomes 80.
        maxV = RoundingUtils.round(max, 1).toInt()
    } else {
        minV = UnitTrans.KGToLBS(min).toInt()
        maxV = RoundingUtils.round(UnitTrans.KGToLBS(max), 1).toInt()
    }
    return Array(maxV - minV + 1) { (minV + it).toString() }
}

fun weightUnits(): Array<String> = arrayOf("kg", "lbs")

/**
 * Gives ".0" to ".9".
 */
fun decimalDigits(): Array<String> = Array(10) { ".$it" }

fun decimalRange(curWeight: Double, min: Double, max: Double): Array<String> {
    val intWeight = RoundingUtils.round(curWeight, 1).toInt()
    val minInt = RoundingUtils.round(min, 1).toInt()
    val maxInt = RoundingUtils.round(max, 1).toInt()
    // Digits are narrowed only when the current whole part meets a bound; with min 40.3 and a
    // current weight of 40.x, the list runs ".3" to ".9".
    val minDigit = if (intWeight <= minInt) decimalDigit(min) else 0
    val maxDigit = if (intWeight >= maxInt) decimalDigit(max) else 9
    return Array(maxDigit - minDigit + 1) { ".${minDigit + it}" }
}
