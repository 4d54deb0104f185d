/*
 * Bottom-sheet dialog that records one body measurement in up to three steps: pick a body part,
 * set a value, pick a date. The three sections live in one inflated layout, and the current step
 * is known only from which section is visible. onNext and onBack read that visibility, fill in the
 * next section, then animate the switch and refresh the title and buttons. bodyPart, value, unit
 * and timeMillis carry choices between steps until save writes them to BodyStatsRepository and
 * passes them to the optional callback. Passing an existing log skips the body-part step, giving a
 * two-step flow.
 */
package splits.splitstraining.dothesplits.splitsin30days.velnerix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.lg.view.BaseBottomSheetDialog
import app.ui.binding.CalendarLayoutBinding
import app.ui.binding.MusicItemBinding
import app.ui.binding.NumberPickerBinding
import app.ui.binding.PickerLayoutBinding
import velnerix.BodyPart
import velnerix.BodyStat
import velnerix.applyPickerTypeface
import velnerix.findStat
import velnerix.getDefaultValue
import velnerix.getRange
import velnerix.getTypeTitle
import velnerix.getTypeUnitLabel
import velnerix.setPickerValues
import velnerix.BodyStatsRepository
import extensions.clickWithDebounce
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cylalor.thirtydaylib.utils.FontManager
import extensions.applySpans
import extensions.capitalizeWords
import format.RoundingUtils
import app.datetime.AppPreferences
import resources.R
import app.units.UnitConverter
import java.util.Calendar
import kotlin.math.roundToInt
import splits.splitstraining.dothesplits.splitsin30days.views.CustomCalendarPickerView

/**
 * The callback receives the chosen body part, value and time in milliseconds only after a
 * successful save; dismissing by the close button or outside touch never calls it.
 */
class BodyStatsRecordDialog(
    context: Context, log: BodyStat? = null, private val callback: ((BodyPart, Double, Long) -> Unit)? = null
) : BaseBottomSheetDialog(context) {

    /**
     * A non-null log switches the dialog to the two-step flow: initStep starts on the value
     * section, onBack dismisses from there, and updateTitle counts two steps.
     */
    private val isEditing = log != null
    /**
     * The default is replaced by parts[0] in setupBodyTypes on the add path, and by the picker's
     * choice in onNext.
     */
    private var bodyPart = log?.type ?: BodyPart.BREAST
    private var value = log?.value ?: 0.0
    private var timeMillis = log?.date ?: System.currentTimeMillis()
    /**
     * Unit code as used below: 0 selects the first unit label, and any other code selects the
     * second; the unit listener only ever writes 0 or 3.
     */
    private var unit = BodyStatsRepository.bodyStatsUnit

    // VIEW BINDING
    private val rootBinding = MusicItemBinding.inflate(LayoutInflater.from(context))
    /**
     * The three section bindings are nested in the root binding, so their visibility is the only
     * step state.
     */
    private val bodyTypeBinding = rootBinding.pickerSection
    private val weightPickerBinding = rootBinding.controlsSection
    private val dateBinding = rootBinding.progressSection

    init {

        // 1. Picker
        applyPickerTypeface(
            *arrayOf(
                bodyTypeBinding.picker,
                weightPickerBinding.centerPicker,
                weightPickerBinding.leftPicker,
                weightPickerBinding.rightPicker
            )
        )

        // 2. Calendar
        dateBinding.calendarPicker.setTypefaces(
            FontManager.getInstance().mediumTypeface, FontManager.getInstance().mediumTypeface
        )

        // Runs the overridden setContentView, which attaches the bottom-sheet behavior and calls
        // initStep, so typefaces must be applied before this line.
        setContentView(rootBinding.root)
        setCanceledOnTouchOutside(true)
    }

    private fun goToBodyType() {
        animateSwitch(weightPickerBinding.root, bodyTypeBinding.root, forward = false)
        updateTitle(1)
        updateButtons(1)
    }

    private fun goToValue() {
        animateSwitch(dateBinding.root, weightPickerBinding.root, forward = false)
        updateTitle(2)
        updateButtons(2)
    }

    /**
     * Builds the number from two wheels. The integer comes from the centre picker's displayed
     * label, and the left picker's index gives tenths. For example, label "85" with index 3 gives
     * 85.3, rounded to one decimal. An unparsable label counts as 0.
     */
    private fun currentValue(): Double {
        val leftV = weightPickerBinding.leftPicker.value
        val centerV = weightPickerBinding.centerPicker.displayedValues[weightPickerBinding.centerPicker.value]
            ?.toIntOrNull() ?: 0
        return RoundingUtils.round(centerV + leftV * 0.1, 1)
    }

    private fun forwardToValue() {
        animateSwitch(bodyTypeBinding.root, weightPickerBinding.root, forward = true)
        updateTitle(2)
        updateButtons(2)
    }

    private fun forwardToDate() {
        animateSwitch(weightPickerBinding.root, dateBinding.root, forward = true)
        updateTitle(3)
        updateButtons(3)
    }

    /**
     * Step 1 has no branch because the back button is hidden there.
     */
    private fun onBack() {
        when {
            weightPickerBinding.root.visibility == View.VISIBLE -> {
                if (isEditing) dismiss()
                else goToBodyType()
            }

            dateBinding.root.visibility == View.VISIBLE -> {
                // Returns without rebuilding the value pickers, so their previous state is kept.
                goToValue()
            }
        }
    }

    private fun onNext() {
        when {
            bodyTypeBinding.root.visibility == View.VISIBLE -> {
                // The picker index maps straight into BodyPart.entries, which holds only because
                // setupBodyTypes builds the labels from the same entries in the same order.
                bodyPart = BodyPart.entries.toTypedArray()[bodyTypeBinding.picker.value]
                setupValuePickers()
                forwardToValue()
            }

            weightPickerBinding.root.visibility == View.VISIBLE -> {
                value = currentValue()
                setupDatePicker()
                forwardToDate()
            }

            dateBinding.root.visibility == View.VISIBLE -> {
                save()
            }
        }
    }

    /**
     * Fills the first wheel with one title per BodyPart, selecting index 0 and keeping bodyPart in
     * step with that selection.
     */
    private fun setupBodyTypes() {
        val parts = BodyPart.entries.toTypedArray()
        val labels = parts.map { it.getTypeTitle(context) }.toTypedArray()
        bodyTypeBinding.picker.setPickerValues(0, labels)
        bodyPart = parts[0]
    }

    /**
     * Sets up the value step for the current bodyPart. The starting value is that part's stored
     * stat, or the part's default in the current unit if none exists. The centre wheel gets one
     * label per whole number in the range. For example, range 30 to 150 gives 121 labels, and 85.3
     * selects "85" at index 55 with decimal index 3.
     */
    private fun setupValuePickers() {
        val log = bodyPart.findStat()
        value = log?.value ?: bodyPart.getDefaultValue(unit)
        val (minV, maxV) = bodyPart.getRange(unit)

        val minI = minV.toInt();
        val maxI = maxV.toInt()
        val count = maxI - minI + 1
        val intLabels = Array(count) { "${it + minI}" }

        // indexOf returns -1 when the integer lies outside the labels, and coerceIn then pins it
        // to the first or last entry.
        val clampIndexInt = intLabels.indexOf("${value.toInt()}")
        weightPickerBinding.centerPicker.setPickerValues(
            clampIndexInt.coerceIn(0, count - 1), intLabels
        )

        // Decimal picker: 0-9
        val decRaw = ((value - value.toInt()) * 10).roundToInt()
        // The left wheel always holds ten tenths labels, from .0 to .9.
        val decimalLabels = Array(10) { ".$it" }
        weightPickerBinding.leftPicker.setPickerValues(decRaw, decimalLabels)

        // Units picker
        val unitsLabels = arrayOf(
            weightPickerBinding.rightPicker.context.getString(R.string.unit_cm),
            weightPickerBinding.rightPicker.context.getString(R.string.unit_inch),
        )
        // The unit wheel has two entries, with code 0 on index 0 and every other code on index 1.
        weightPickerBinding.rightPicker.setPickerValues(if (unit == 0) 0 else 1, unitsLabels)

        weightPickerBinding.rightPicker.setOnValueChangedListener { _, _, newVal ->
            unit = newVal.takeIf { it == 0 } ?: 3
            // The new unit is stored in the repository and in app preferences before the
            // conversion, so later range lookups use it.
            BodyStatsRepository.bodyStatsUnit = unit
            AppPreferences.saveHeightUnit(weightPickerBinding.rightPicker.context, unit)

            // Reads the wheels before they are rebuilt, so the value still reflects the previous
            // unit when applyValue converts it.
            val cur = currentValue()
            applyValue(cur)
        }
    }

    /**
     * Shows timeMillis on the calendar, which by default is the creation time or the log's date.
     * Calendar.MONTH is zero-based, hence the +1. Selectable years run from 2024 to the current
     * year.
     */
    private fun setupDatePicker() {
        val calSelected = Calendar.getInstance().apply { timeInMillis = timeMillis }
        dateBinding.calendarPicker.apply {
            setYearStart(2024)
            setYearEnd(Calendar.getInstance().get(Calendar.YEAR))
            setDate(
                calSelected.get(Calendar.YEAR),
                calSelected.get(Calendar.MONTH) + 1,
                calSelected.get(Calendar.DAY_OF_MONTH),
                true
            )
            // Every change writes straight to timeMillis, which save then uses unchanged.
            setOnDateChangedListener(object : CustomCalendarPickerView.OnDateChangedListener {
                override fun onDateChanged(calendarData: CustomCalendarPickerView.CalendarData) {
                    timeMillis = calendarData.calendar.timeInMillis
                }
            })
        }
    }

// UI FLOW
// ------------------------------------------------------------

    private fun initStep() {
        // Editing shows only the value section, and the other sections stay GONE because onBack
        // dismisses instead of returning to step 1.
        if (isEditing) {
            bodyTypeBinding.root.visibility = View.GONE
            weightPickerBinding.root.visibility = View.VISIBLE
            dateBinding.root.visibility = View.GONE
            setupValuePickers()
            updateTitle(2)
            updateButtons(2)
        } else {
            bodyTypeBinding.root.visibility = View.VISIBLE
            weightPickerBinding.root.visibility = View.GONE
            dateBinding.root.visibility = View.GONE
            setupBodyTypes()
            updateTitle(1)
            updateButtons(1)
        }
        bindClicks()
    }

    /**
     * Persists first, then notifies the callback, then closes, so the callback sees the saved
     * values.
     */
    private fun save() {
        BodyStatsRepository.saveCurrent(bodyPart, value, timeMillis)
        callback?.invoke(bodyPart, value, timeMillis)
        dismiss()
    }

    /**
     * Uses three buttons: close dismisses from any step, while back and next route through onBack
     * and onNext, which act on whichever section is visible.
     */
    private fun bindClicks() {
        rootBinding.iconView.clickWithDebounce {
            dismiss()
        }
        rootBinding.badgeView.clickWithDebounce {
            onBack()
        }
        rootBinding.labelView.clickWithDebounce {
            onNext()
        }
    }
// ANIMATIONS
// ------------------------------------------------------------

    /** Simple directional slide/animation. */
    private fun animateSwitch(from: View, to: View, forward: Boolean) {
        // In both directions the visibility changes immediately, and only the slide animations
        // differ between forward and backward moves.
        if (forward) {
            from.visibility = View.GONE
            from.startAnimation(AnimationUtils.loadAnimation(from.context, R.anim.anim_step_out))
            to.visibility = View.VISIBLE
            to.startAnimation(AnimationUtils.loadAnimation(to.context, R.anim.anim_step_in))
        } else {
            from.visibility = View.GONE
            from.startAnimation(AnimationUtils.loadAnimation(from.context, R.anim.anim_step_out_right))
            to.visibility = View.VISIBLE
            to.startAnimation(AnimationUtils.loadAnimation(to.context, R.anim.anim_step_in_left))
        }
    }

    private fun updateButtons(step: Int) {
        // The back button shows on step 3, and on step 2 only when adding. Step 1 has nothing to
        // return to, and step 2 while editing is the first screen.
        rootBinding.badgeView.visibility = if (step != 1 && (step != 2 || !isEditing)) View.VISIBLE else View.GONE

        rootBinding.labelView.text = rootBinding.labelView.context.getString(
            if (step < 3) R.string.next else R.string.save
        )

        // Special size for first step
        rootBinding.labelView.textSize = if (step == 1) 22f else 18f
    }

    /**
     * Re-maps the wheels after a unit switch. It converts the value, rounds it to one decimal,
     * clamps it to the new range and splits it into whole and tenths indexes. For example, a
     * converted 33.46 becomes 33.5, selecting "33" with decimal index 5. The centre labels are
     * rebuilt because the range depends on the unit.
     */
    private fun applyValue(value: Double) {
        val (minV, maxV) = bodyPart.getRange(unit)

        // Build integer labels for the range
        val minI = minV.toInt()
        val maxI = maxV.toInt()
        val count = maxI - minI + 1
        val intLabels = Array(count) { "${it + minI}" }

        val roundedValue = RoundingUtils.round(
            if (unit == 0) UnitConverter.toImperialLength(value, 3)
            else UnitConverter.toMetricLength(value, 3), 1
        )
        // --- Integer part ---
        val clampedInt = roundedValue.coerceIn(minV, maxV)
        // Conversion is chosen by the new unit code: 0 calls toImperialLength, and any other code
        // calls toMetricLength.
        val intPart = clampedInt.toInt()
        // Decimal part index (0-9)
        val clampIndexFloat = ((clampedInt - intPart) * 10).roundToInt()

        // Update center picker (integer)
        val clampIndexInt = intLabels.indexOf("$intPart")
        val centerPicker = weightPickerBinding.centerPicker
        centerPicker.refreshDisplayedValues(intLabels)     // update data
        // The same -1 guard as in setupValuePickers applies, though clamping to the range normally
        // keeps the label present.
        centerPicker.value = clampIndexInt.coerceIn(0, count - 1)

        // This is the highest decimal index, so the left wheel stays within its ten labels.
        val decimalCount = 9
        weightPickerBinding.leftPicker.value = clampIndexFloat.coerceIn(0, decimalCount)
    }

    private fun updateTitle(step: Int) {

        // When editing, both the total and each shown step number drop by one, so the value step
        // reads 1/2 and the date step 2/2.
        val totalSteps = if (isEditing) 2 else 3
        val totalText = totalSteps.toString()

        val (stepText, headerText) = when (step) {
            1 -> {
                "1" to context.getString(R.string.what_are_you_tracking)
            }

            2 -> {
                val current = if (isEditing) "1" else "2"
                context.getString(R.string.current_measurements)
                // On the value step the subtitle shows the body part's unit label.
                val type = bodyPart.getTypeUnitLabel(context)
                current to type
            }

            3 -> {
                val current = if (isEditing) "2" else "3"
                current to context.getString(R.string.when_do_you_measure).capitalizeWords()
            }

            else -> {
                "" to ""
            }
        }

        // The step number is wrapped in bold tags inside the progress string, and applySpans then
        // colours the result with the link colour.
        rootBinding.titleText.text = context.getString(
            R.string.progress_step,
            "<b>$stepText</b>/$totalText"
        ).applySpans(
            ContextCompat.getColor(context, R.color.colorCTALinks)
        )

        rootBinding.subtitleText.text = headerText
    }

    /**
     * Attaches BottomSheetBehavior to the root's parent container and then starts the flow, so
     * initStep runs once, from the constructor's setContentView call.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        val bsb = BottomSheetBehavior.from(rootBinding.root.parent as View)
        setBehavior(bsb)
        initStep()
    }
}
