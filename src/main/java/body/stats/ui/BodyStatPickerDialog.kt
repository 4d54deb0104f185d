/*
 * A bottom sheet for choosing a body measurement as a whole number plus one decimal digit, with a
 * third picker that switches between two unit systems. Construction inflates the layout, reads the
 * unit from BodyStatsRepository and picks a starting value. It then calls the overridden
 * setContentView, which attaches the sheet behavior and fills the pickers. A unit change is stored
 * in the repository and in preferences, and the other two pickers are refilled with the converted
 * value. Saving reads the pickers, stores the goal, passes the value to onSave and closes the
 * sheet.
 */
package body.stats.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import androidx.core.lg.view.BaseBottomSheetDialog
import app.datetime.AppPreferences
import app.ids.ResourceIds
import format.RoundingUtils
import app.ui.binding.HeaderBinding
import app.ui.binding.PickerLayoutBinding
import click.setOnThrottledClick
import app.units.UnitConverter
import velnerix.BodyPart
import velnerix.applyPickerTypeface
import velnerix.getDefaultValue
import velnerix.getRange
import velnerix.setPickerValues
import velnerix.BodyStatsRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

class BodyStatPickerDialog(
    context: Context,
    private val bodyType: BodyPart,
    private val initialValue: Double?,
    private val onSave: (Double) -> Unit
) : BaseBottomSheetDialog(context) {

    /**
     * Header layout inflated in init; its root becomes the sheet content, and its included header
     * holds the three pickers.
     */
    private lateinit var binding : HeaderBinding

    private lateinit var pickerBinding : PickerLayoutBinding

    private var currentValue: Double = 0.0
    /**
     * Holds one of the two companion constants; init sets it from BodyStatsRepository and only the
     * unit picker changes it.
     */
    private var unitSystem: Int = UNIT_SYSTEM_METRIC

    //region Init

    init {
        this.binding = HeaderBinding.inflate(LayoutInflater.from(context))
        pickerBinding = PickerLayoutBinding.bind(binding.includedHeader.root)

        // Derive unit system from BodyStatsRepository
        unitSystem = BodyStatsRepository.bodyStatsUnit

        // Initialize current value (given value, or the default for this body part and unit)
        currentValue = initialValue ?: bodyType.getDefaultValue(unitSystem)

        arrayOf(
            pickerBinding.centerPicker,
            pickerBinding.leftPicker,
            pickerBinding.rightPicker
        ).also{
            applyPickerTypeface(*it)
        }


        // This must run after binding, unitSystem and currentValue are set, because the override
        // reads binding and fills the pickers from those fields.
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)
    }

    //endregion

    //region Unit Handling

    private fun onUnitChanged(
        picker: NumberPickerView,
        oldVal: Int,
        newVal: Int
    ) {
        // Unit picker index 0 means metric and the other index means imperial.
        unitSystem = if (newVal == 0) UNIT_SYSTEM_METRIC else UNIT_SYSTEM_IMPERIAL
        BodyStatsRepository.setUnit(unitSystem)
        AppPreferences.saveHeightUnit(picker.context, unitSystem)
        // The pickers are read before they are refilled, so the value passed on is still in the
        // previous unit.
        updatePickers(getSelectedValue())
    }

    //endregion

    //region Listeners

    private fun setupListeners() {
        initPickers()
        binding.iconImage.setOnThrottledClick{
            dismissOnClick(it)
        }
        binding.roundedLabel.setOnThrottledClick{
            onSaveClicked(it)
        }
    }

    private fun dismissOnClick(view: View){
        dismiss()
    }

    private fun onSaveClicked(view: View){
        save()
    }

    //endregion

    //region Save Logic

    private fun save() {
        val value = getSelectedValue()
        // The value is stored in the repository first, then reported to the caller, and only then
        // is the sheet closed.
        BodyStatsRepository.saveGoal(bodyType, value)
        onSave(value)
        dismiss()
    }

    //endregion

    //region Picker Logic

    private fun updatePickers(value: Double) {
        val range = bodyType.getRange(unitSystem)
        val (minVal, maxVal) = range
        val (start, end) = minVal.toInt() to maxVal.toInt()
        // A range of 30.0 to 200.0 gives 171 labels, "30" through "200"; fractional bounds are
        // truncated.
        val displayed = Array(end - start + 1) { (it + start).toString() }
        val displayedValues = displayed

        val valueInMainUnit = if (unitSystem == UNIT_SYSTEM_METRIC)
            UnitConverter.toImperialLength(value, 3)
        else
            UnitConverter.toMetricLength(value, 3)

        // The value is rounded to one decimal and clamped into the new range so that both pickers
        // can show it.
        val roundedValue = RoundingUtils.round(valueInMainUnit, 1)
            .coerceIn(minVal, maxVal)

        val centerValue = roundedValue.toInt()
        with(pickerBinding) {
            centerPicker.apply{
                refreshDisplayedValues(displayedValues)
                // indexOf gives -1 for a missing label, and the clamp turns that into the first
                // entry.
                this.value = displayedValues.indexOf(centerValue.toString())
                    .coerceIn(0, end - start)
            }
            leftPicker.apply {
                // This is the tenths digit: 72.5 gives (72.5 - 72) × 10 = 5.
                this.value = (roundedValue - centerValue).times(10).roundToInt().coerceIn(0, 9)
            }
        }
    }

    private fun getSelectedValue(): Double {
        val mainStr = pickerBinding.centerPicker.run {
            displayedValues[value]
        }
        // A missing or non-numeric label counts as 0; the label "72" with the tenths picker at 5
        // gives 72.5.
        val mainValue = mainStr?.toIntOrNull() ?: 0
        val totalValue = mainValue + (pickerBinding.leftPicker.value * 0.1)
        return RoundingUtils.round(totalValue, 1)
    }

    //endregion

    //region UI Setup

    private fun initPickers() {
        val range = bodyType.getRange(unitSystem)
        val (minVal, maxVal) = range
        val (start, end) = minVal.toInt() to maxVal.toInt()
        val displayedValues = Array(end - start + 1) { (it + start).toString() }

        val centerValue = currentValue.toInt()
        // If the whole part of currentValue is outside the range, the center picker starts at its
        // first entry.
        val centerIndex = displayedValues.indexOf(centerValue.toString()).coerceIn(0, displayedValues.size - 1)

        pickerBinding.centerPicker.setPickerValues(centerIndex, displayedValues)
        // This is the tenths digit of the starting value, so 65.3 gives 3, shown against the
        // labels ".0" to ".9".
        pickerBinding.leftPicker.setPickerValues(
            ((currentValue - centerValue) * 10).roundToInt(),
            Array(10) { ".$it" }
        )
        val units = with(pickerBinding.rightPicker) {
            arrayOf(
                context.getString(ResourceIds.UNIT_OPTION_FIRST),
                context.getString(ResourceIds.UNIT_OPTION_SECOND)
            )
        }

        // Index 0 is selected for metric and 1 otherwise, matching the mapping in onUnitChanged.
        pickerBinding.rightPicker.setPickerValues(
            if (unitSystem == UNIT_SYSTEM_METRIC) 0 else 1,
            units
        )

        pickerBinding.rightPicker.setOnValueChangedListener { picker , oldVal, newVal ->
            onUnitChanged(picker, oldVal, newVal)
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The root has a parent only after super.setContentView, so this lookup must come after
        // it.
        val parentView = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(parentView)

        // setupListeners runs from here, so the pickers are filled and wired on every
        // setContentView call, including the one in init.
        setBehavior(
            behavior
        )
        // Setup interactions after binding
        setupListeners()
    }

    //endregion

    companion object {
        private const val UNIT_SYSTEM_METRIC = 0
        private const val UNIT_SYSTEM_IMPERIAL = 3
    }
}
