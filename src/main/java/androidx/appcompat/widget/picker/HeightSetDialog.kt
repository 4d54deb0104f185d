/*
 * Bottom-sheet dialog for picking a height in centimetres or feet and inches, using three wheel
 * pickers: a whole-number wheel, a fraction-or-inches wheel and a unit wheel. Construction
 * inflates the sheet and passes it through the overridden setContentView, which clamps the
 * starting height, fills each wheel for the starting unit and wires the listeners. init then
 * applies fonts and the title. heightCm is the shared state: each wheel move re-reads it from the
 * pickers, a unit change rebuilds the wheels from it, and confirming passes it with the unit code
 * to onConfirm before dismissing.
 */
package androidx.appcompat.widget.picker

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.util.picker.PickerFonts
import app.util.picker.PickerIds
import app.util.picker.PickerLayouts
import app.util.picker.PickerOptions
import app.util.picker.StreakInfo
import app.util.picker.WeightFormatter
import arrays.ArrayUtils
import com.zaldadex.workout.health.UnitTrans
import com.google.android.material.bottomsheet.BottomSheetBehavior
import range.WeightRange

class HeightSetDialog(
    context: Context,
    private var heightCm: Double = 170.0,
    private var initialUnit: Int = 0,
    private val titleRes: Int = StreakInfo.heightTitle,
    private val range: WeightRange = WeightRange(30, 271),
    private val onConfirm: ((heightCm: Double, heightUnit: Int) -> Unit)? = null,
) : WorkoutBottomSheetDialog(context) {

    private var confirmed: Boolean = false
    /**
     * Unit code currently selected. It starts as 0, is replaced by initialUnit in setContentView,
     * and is replaced again by each unit-wheel change.
     */
    private var heightUnit: Int = 0
    /**
     * Height expressed in heightUnit, used only to choose wheel selections. In feet-and-inches
     * mode it is a total in inches, as the comparisons with ftInToInch and the inchToFtIn splits
     * show.
     */
    private var displayValue: Double = heightCm
    /**
     * Option lists shown on the integer, decimal and unit wheels. Selections are matched against
     * them by text with ArrayUtils.indexOf.
     */
    private lateinit var integerValues: Array<String>
    private lateinit var decimalValues: Array<String>
    private lateinit var unitValues: Array<String>

    init {
        // setContentView is overridden below and does all the wheel setup, so the typeface and
        // title steps that follow run on pickers that are already populated.
        val sheetView = layoutInflater.inflate(PickerLayouts.heightSheet, null)
        setContentView(sheetView)
        // Unselected entries use the picker font at normal weight; the selected entry on each
        // wheel gets the same font in bold further down.
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setContentNormalTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL
            )
        )
        findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setContentNormalTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL
            )
        )
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setContentNormalTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL
            )
        )

        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setContentSelectedTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL or Typeface.BOLD
            )
        )
        findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setContentSelectedTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL or Typeface.BOLD
            )
        )
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setContentSelectedTextTypeface(
            Typeface.create(
                ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                Typeface.NORMAL or Typeface.BOLD
            )
        )
        findViewById<TextView>(PickerIds.titleText)!!.setText(titleRes)
    }

    private fun readHeightFromPickers() {
        heightCm = if (UnitTrans.isFTIN(heightUnit)) {
            val feet = findViewById<NumberPickerView>(PickerIds.integerPicker)!!.contentByCurrValue!!.toInt()
            val inches = findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.contentByCurrValue!!.toInt()
            UnitTrans.ftToCm(feet, inches)
        } else {
            val whole = findViewById<NumberPickerView>(PickerIds.integerPicker)!!.contentByCurrValue
            val decimal =
                findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.contentByCurrValue
            // Both pickers hold text, so the parts are joined before parsing
            (whole + decimal).toDouble()
        }
    }

    /**
     * heightCm is refreshed from the wheels before the callback runs, so the reported value is
     * what is on screen rather than the last stored value.
     */
    private fun confirmSelection() {
        readHeightFromPickers()
        confirmed = true
        onConfirm?.invoke(heightCm, heightUnit)
        dismiss()
    }

    /**
     * Formatter installed on a unit change; it adds a feet mark to each integer-wheel label, so 5
     * becomes 5'.
     */
    private fun appendFeetSymbolOnChange(value: String): String = value + "'"

    /**
     * Adds an inch mark to each decimal-wheel label, so 7 becomes 7".
     */
    private fun appendInchSymbolOnChange(value: String): String = value + "\""

    /**
     * Rebuilds every wheel for the newly chosen unit from heightCm. This path never writes
     * heightCm, so switching units back and forth does not pile up conversion rounding. newValue
     * indexes unitValues, and that text is mapped to a unit code.
     */
    private fun onUnitChanged(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        heightUnit = UnitTrans.toHeightUnit(unitValues[newValue])
        displayValue = UnitTrans.cmToUnit(heightCm, heightUnit)
        // In feet-and-inches mode, a display value below ftInToInch(1, 0) is raised to it, so the
        // selected feet are at least one.
        if (UnitTrans.isFTIN(heightUnit) && displayValue < UnitTrans.ftInToInch(1, 0)) {
            displayValue = UnitTrans.ftInToInch(1, 0)
        }
        // Feet and inch marks are added only in feet-and-inches mode; cm mode clears any formatter
        // left from an earlier switch.
        if (UnitTrans.isFTIN(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setFormatter { value: String -> appendFeetSymbolOnChange(value) }
        } else {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setFormatter(null)
        }
        if (UnitTrans.isFTIN(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setFormatter { value: String -> appendInchSymbolOnChange(value) }
        } else {
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setFormatter(null)
        }
        // Whole-number options span range.min to range.max; the isCM flag tells heightRange
        // whether to build them in centimetres or in the other unit.
        integerValues = PickerOptions.heightRange(
            range.min.toDouble(),
            range.max.toDouble(),
            UnitTrans.isCM(heightUnit)
        )
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.refreshDisplayedValues(integerValues)
        // Cm mode uses the fraction digits from decimalDigits; feet-and-inches mode uses the
        // monthIndices list as the inch options.
        decimalValues =
            if (UnitTrans.isCM(heightUnit)) PickerOptions.decimalDigits() else PickerOptions.monthIndices()
        findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.refreshDisplayedValues(decimalValues)
        // Maximum indices are reset to the new list lengths, because the option lists for the two
        // units can differ in size.
        findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setMaxValue(decimalValues.size - 1)
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setMaxValue(integerValues.size - 1)
        // Selections are found by matching text. In cm mode it is the whole part of displayValue;
        // in feet-and-inches mode it is the feet from inchToFtIn, written without a fraction.
        if (UnitTrans.isCM(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setValue(
                ArrayUtils.indexOf(
                    integerValues,
                    WeightFormatter.integerPart(displayValue)
                )
            )
        } else {
            val feetInches = UnitTrans.inchToFtIn(displayValue)
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setValue(
                ArrayUtils.indexOf(
                    integerValues,
                    feetInches.first.toInt().toString()
                )
            )
        }
        // The second wheel gets the fractional text in cm mode, or the inch count from inchToFtIn
        // passed through integerPart so it matches the option text.
        if (UnitTrans.isCM(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setValue(
                ArrayUtils.indexOf(
                    decimalValues,
                    WeightFormatter.decimalSuffix(displayValue)
                )
            )
        } else {
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setValue(
                ArrayUtils.indexOf(
                    decimalValues,
                    WeightFormatter.integerPart(
                        UnitTrans.inchToFtIn(displayValue).second!!.toDouble()
                    )
                )
            )
        }
    }

    private fun appendFeetSymbol(value: String): String = value + "'"

    private fun appendInchSymbol(value: String): String = value + "\""

    /**
     * Each wheel move refreshes heightCm, so a later unit change converts from the current
     * selection rather than from the opening height.
     */
    private fun onIntegerChanged(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        readHeightFromPickers()
    }

    private fun onDecimalChanged(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        readHeightFromPickers()
    }

    private fun onConfirmClicked(view: View) {
        confirmSelection()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Runs once from init with the inflated sheet and performs the whole first-time setup.
     * view.parent is read right after super.setContentView attaches the view, and
     * BottomSheetBehavior.from needs that parent to carry the behavior that gets
     * ExpandOnDragCallback.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        val sheet = view.parent as View
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.setBottomSheetCallback(ExpandOnDragCallback(behavior))
        // The starting height is clamped to 30.0–271.9 cm. For example, 25 becomes 30.0 and 280
        // becomes 271.9, while 271.95 is kept because only values at or above 272 are cut.
        heightCm = when {
            heightCm < 30 -> 30.0
            heightCm >= 272 -> 271.9
            else -> heightCm
        }
        // The display value comes from initialUnit, since heightUnit is only assigned from it two
        // lines later; the one-foot floor matches the one in onUnitChanged.
        displayValue = UnitTrans.cmToUnit(heightCm, initialUnit)
        if (UnitTrans.isFTIN(initialUnit) && displayValue < UnitTrans.ftInToInch(1, 0)) {
            displayValue = UnitTrans.ftInToInch(1, 0)
        }
        heightUnit = initialUnit
        integerValues = PickerOptions.heightRange(
            range.min.toDouble(),
            range.max.toDouble(),
            UnitTrans.isCM(heightUnit)
        )
        // This first-time fill mirrors onUnitChanged, but it sets displayedValues directly and
        // also pins each wheel's minimum index to 0.
        if (UnitTrans.isFTIN(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setFormatter { value: String ->
                appendFeetSymbol(
                    value
                )
            }
        } else {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setFormatter(null)
        }
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.displayedValues = integerValues
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setMaxValue(integerValues.size - 1)
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setMinValue(0)
        if (UnitTrans.isCM(heightUnit)) {
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setValue(
                ArrayUtils.indexOf(
                    integerValues,
                    WeightFormatter.integerPart(displayValue)
                )
            )
        } else {
            val feetInches = UnitTrans.inchToFtIn(displayValue)
            findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setValue(
                ArrayUtils.indexOf(
                    integerValues,
                    feetInches.first.toInt().toString()
                )
            )
        }
        // Only the feet-and-inches branch installs an inch formatter; a new dialog has no
        // formatter to clear in cm mode.
        if (UnitTrans.isCM(heightUnit)) {
            decimalValues = PickerOptions.decimalDigits()
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.displayedValues = decimalValues
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setMaxValue(decimalValues.size - 1)
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setMinValue(0)
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setValue(
                ArrayUtils.indexOf(
                    decimalValues,
                    WeightFormatter.decimalSuffix(displayValue)
                )
            )
        } else {
            decimalValues = PickerOptions.monthIndices()
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setFormatter { value: String ->
                appendInchSymbol(
                    value
                )
            }
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.displayedValues = decimalValues
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setMaxValue(decimalValues.size - 1)
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setMinValue(0)
            findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setValue(
                ArrayUtils.indexOf(
                    decimalValues,
                    WeightFormatter.integerPart(
                        UnitTrans.inchToFtIn(displayValue).second!!.toDouble()
                    )
                )
            )
        }
        // The unit wheel has two entries, at indices 0 and 1; the current unit is selected by its
        // text from toHeightUnitText.
        unitValues = PickerOptions.heightUnits()
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.displayedValues = unitValues
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setMaxValue(1)
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setMinValue(0)
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setValue(
            ArrayUtils.indexOf(unitValues, UnitTrans.toHeightUnitText(heightUnit))
        )
        // Change listeners are attached only after every wheel has its options and selection in
        // place.
        findViewById<NumberPickerView>(PickerIds.unitPicker)!!.setOnValueChangedListener { picker, oldValue, newValue ->
            onUnitChanged(
                picker,
                oldValue,
                newValue
            )
        }
        findViewById<NumberPickerView>(PickerIds.integerPicker)!!.setOnValueChangedListener { picker, oldValue, newValue ->
            onIntegerChanged(
                picker,
                oldValue,
                newValue
            )
        }
        findViewById<NumberPickerView>(PickerIds.decimalPicker)!!.setOnValueChangedListener { picker, oldValue, newValue ->
            onDecimalChanged(
                picker,
                oldValue,
                newValue
            )
        }
        // Confirm reads the wheels, reports and dismisses; cancel only dismisses, so onConfirm is
        // not called.
        findViewById<TextView>(PickerIds.confirmButton)!!.setOnClickListener { view -> onConfirmClicked(view) }
        findViewById<TextView>(PickerIds.cancelButton)!!.setOnClickListener { view -> onCancelClicked(view) }
    }

}
