/*
 * Extension helpers that map each BodyPart to its current stat, default value, value range, string
 * key and resource ids. It also has helpers that fill and style NumberPickerView widgets.
 */
package velnerix

import android.content.Context
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.cylalor.thirtydaylib.utils.FontManager
import app.ids.DrawableRes
import app.ids.ResourceIds
import format.RoundingUtils
import app.units.UnitConverter

fun BodyPart.findStat(): BodyStat? = BodyStatsRepository.getCurrentValue(this)

// Unit 0 keeps the stored value; any other unit converts it.
fun BodyPart.getDefaultValue(unit: Int): Double {
    // A part with no entry in ranges falls back to 70.0. For example, WAIST with unit 0 gives
    // 70.0. With any other unit, 70.0 is passed through UnitConverter.toMetricLength with 3 and
    // then RoundingUtils.round with 1.
    val range = ranges[this]
    return if (unit == 0) {
        range?.third ?: 70.0
    } else {
        RoundingUtils.round(
            UnitConverter.toMetricLength(range?.third ?: 70.0, 3),
            1
        )
    }
}

/**
 * These when expressions have no else branch, so a new BodyPart entry will not compile until every
 * mapping here handles it. HIPS maps to "hip", not "hips".
 */
fun BodyPart.getTypeKey(): String = when (this) {
    BodyPart.BREAST -> "breast"
    BodyPart.WAIST -> "waist"
    BodyPart.HIPS -> "hip"
    BodyPart.THIGH -> "thigh"
}

fun BodyPart.getTypeTitleRes(): Int = when (this) {
    BodyPart.BREAST -> DrawableRes.breast
    BodyPart.WAIST -> DrawableRes.waist
    BodyPart.HIPS -> DrawableRes.hips
    BodyPart.THIGH -> DrawableRes.thigh
}

fun BodyPart.getTypeTitle(context: Context): String = context.getString(
    when (this) {
        BodyPart.BREAST -> ResourceIds.breast_title
        BodyPart.WAIST -> ResourceIds.waist_title
        BodyPart.HIPS -> ResourceIds.hips_title
        BodyPart.THIGH -> ResourceIds.thigh_title
    }
)

fun BodyPart.getTypeUnitLabel(context: Context): String = context.getString(
    when (this) {
        BodyPart.BREAST -> ResourceIds.breast_unit_label
        BodyPart.WAIST -> ResourceIds.waist_unit_label
        BodyPart.HIPS -> ResourceIds.hips_unit_label
        BodyPart.THIGH -> ResourceIds.thigh_unit_label
    }
)

// Unit 0 keeps the stored bounds; any other unit converts them.
fun BodyPart.getRange(unit: Int): Pair<Double, Double> {
    // A missing entry falls back to 40.0 and 150.0. For example, THIGH with unit 0 gives 30.0 to
    // 90.0. With any other unit, each bound is converted and rounded separately.
    val range = ranges[this]
    return if (unit == 0) {
        (range?.first ?: 40.0) to (range?.second ?: 150.0)
    } else {
        RoundingUtils.round(
            UnitConverter.toMetricLength(range?.first ?: 40.0, 3),
            1
        ) to RoundingUtils.round(
            UnitConverter.toMetricLength(range?.second ?: 150.0, 3),
            1
        )
    }
}

/**
 * The displayed values are replaced before setValue, so the value is applied against the new list,
 * not the old one.
 */
fun NumberPickerView.setPickerValues(value: Int, values: Array<String>) {
    refreshDisplayedValues(values)
    setValue(value)
}

/**
 * Every picker passed gets the same medium typeface for both normal and selected text. Passing no
 * pickers does nothing.
 */
fun applyPickerTypeface(vararg pickers: NumberPickerView) {
    val typeface = FontManager.getInstance().mediumTypeface
    for (picker in pickers) {
        picker.setContentNormalTextTypeface(typeface)
        picker.setContentSelectedTextTypeface(typeface)
    }
}
