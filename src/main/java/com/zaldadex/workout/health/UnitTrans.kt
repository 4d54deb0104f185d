package com.zaldadex.workout.health

import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * Unit codes and conversions for body weight and height. Weight units: 1 = kg, 0 = lbs; height
 * units: 0 = cm, 3 = ft · in (the pairs AppPreferences.syncUnits keeps together).
 */
object UnitTrans {
    const val WEIGHT_LBS = 0
    const val WEIGHT_KG = 1
    const val HEIGHT_CM = 0
    const val HEIGHT_FT_IN = 3

    private const val LBS_PER_KG = 2.20462262185
    private const val CM_PER_INCH = 2.54
    private const val INCHES_PER_FOOT = 12

    // Picker labels, as in PickerOptions.weightUnits() and heightUnits().
    private const val TEXT_KG = "kg"
    private const val TEXT_LBS = "lbs"
    private const val TEXT_CM = "cm"
    private const val TEXT_FT_IN = "ft · in"

    @JvmStatic
    fun isKG(unit: Int): Boolean = unit == WEIGHT_KG

    @JvmStatic
    fun isLB(unit: Int): Boolean = unit == WEIGHT_LBS

    @JvmStatic
    fun isCM(unit: Int): Boolean = unit == HEIGHT_CM

    @JvmStatic
    fun isFTIN(unit: Int): Boolean = unit == HEIGHT_FT_IN

    @JvmStatic
    fun KGToLBS(kg: Double): Double = kg * LBS_PER_KG

    @JvmStatic
    fun LBSToKG(lbs: Double): Double = lbs / LBS_PER_KG

    /** A weight held in lbs, expressed in the given weight unit. */
    @JvmStatic
    fun LBtoUnit(lbs: Double, unit: Int): Double = if (isKG(unit)) LBSToKG(lbs) else lbs

    @JvmStatic
    fun CMToINCH(cm: Double): Double = cm / CM_PER_INCH

    /** A height held in cm, expressed in the given height unit (ft · in as total inches). */
    @JvmStatic
    fun cmToUnit(cm: Double, unit: Int): Double = if (isFTIN(unit)) CMToINCH(cm) else cm

    @JvmStatic
    fun ftInToInch(feet: Int, inches: Int): Double = (feet * INCHES_PER_FOOT + inches).toDouble()

    @JvmStatic
    fun ftToCm(feet: Int, inches: Int): Double = ftInToInch(feet, inches) * CM_PER_INCH

    /**
     * Total inches split into whole feet and the remaining inches. The total is first rounded to
     * one decimal so 71.97 in gives 6' 0" rather than 5' 11.97".
     */
    @JvmStatic
    fun inchToFtIn(inch: Double): Pair<Int, Double> {
        val total = (inch * 10).roundToLong() / 10.0
        val feet = floor(total / INCHES_PER_FOOT).toInt()
        val rest = (((total - feet * INCHES_PER_FOOT) * 10).roundToLong() / 10.0).coerceAtLeast(0.0)
        return Pair(feet, rest)
    }

    /** Weight unit code for a picker label ("kg" or "lbs"). */
    @JvmStatic
    fun toWeightUnit(text: String?): Int =
        if (text.equals(TEXT_KG, ignoreCase = true)) WEIGHT_KG else WEIGHT_LBS

    @JvmStatic
    fun toWeightUnitText(unit: Int): String = if (isKG(unit)) TEXT_KG else TEXT_LBS

    /** Height unit code for a picker label ("cm" or "ft · in"). */
    @JvmStatic
    fun toHeightUnit(text: String?): Int =
        if (text.equals(TEXT_CM, ignoreCase = true)) HEIGHT_CM else HEIGHT_FT_IN

    @JvmStatic
    fun toHeightUnitText(unit: Int): String = if (isCM(unit)) TEXT_CM else TEXT_FT_IN
}
