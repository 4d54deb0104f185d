/*
 * Runs a two-step bottom sheet where the user picks a current weight, then a goal weight, each
 * from an integer wheel, a decimal wheel and a unit wheel. Both weights are kept in pounds and
 * converted with UnitTrans into one shared unit, weightUnit, whenever wheels are filled. Wheel
 * listeners read the selected labels back into pounds. setContentView, called from init, fills the
 * current-weight wheels and wires the buttons. The goal wheels are filled only by
 * updateGoalPickers when Next is pressed, and a unit change on the goal step also refills the
 * current-weight wheels.
 */
package androidx.appcompat.widget.picker

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import collections.ArrayUtils
import com.zaldadex.workout.health.UnitTrans
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ranges.WeightRange
import app.util.picker.decimalDigits
import app.util.picker.weightRange
import app.util.picker.weightUnits
import ui.R
import app.util.picker.decimalSuffix
import app.util.picker.integerPart
import resources.Fonts

/**
 * weight is taken as pounds, and range supplies the bounds passed to weightRange. onConfirm, if
 * set, receives the current and goal weight in pounds when Done is pressed.
 */
open class WeightGoalDialog @JvmOverloads constructor(
    context: Context,
    weight: Double = 50.0,
    private var defaultUnit: Int = 1,
    range: WeightRange = WeightRange(20, 230),
    private val onConfirm: ((weightLbs: Double, goalWeightLbs: Double) -> Unit)? = null
) : WorkoutBottomSheetDialog(context) {

    /**
     * Current weight in pounds, as passed to onConfirm. readWeightPickers refreshes it from the
     * wheels; a unit change alone does not.
     */
    private var weightLbs = weight
    private var weightRange = range
    /**
     * Goal weight in pounds. updateGoalPickers sets it to 5 kg below the current weight, then
     * readGoalPickers re-reads it from the wheels.
     */
    private var goalWeightLbs = 0.0
    /**
     * Goal weight in the selected unit, used only to position the goal wheels.
     */
    private var goalWeightUnit = 0.0
    /**
     * Current weight in the selected unit, used only to position the wheels; setContentView
     * overwrites this initial pound value before it is used.
     */
    private var currentWeightUnit = weight
    /**
     * One unit code for both steps: a change on either unit wheel applies to both, and both read
     * methods convert with it.
     */
    private var weightUnit = 1
    private lateinit var integerValues: Array<String>
    /**
     * Decimal labels from decimalDigits, shared by both steps; the decimal wheels stop at index 9,
     * so ten labels are expected.
     */
    private lateinit var decimalValues: Array<String>
    private lateinit var unitValues: Array<String>
    /**
     * Goal integer-wheel labels, set only in updateGoalPickers.
     */
    private lateinit var integerValues2: Array<String>

    private var confirmed = false

    /**
     * This is called from init during construction, so an override must return a layout containing
     * every view id used here. It also cannot rely on the subclass's own fields being initialized.
     */
    open fun getLayoutId(): Int = R.layout.dialog_weight_goal

    init {
        val bottomSheetView = layoutInflater.inflate(getLayoutId(), null)
        setContentView(bottomSheetView)

        // Each wheel gets the picker font, plain for unselected rows and bold for the selected
        // row. The goal wheels get the same styling while they are still empty.
        findViewById<NumberPickerView>(R.id.npv_weight)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_weight_decimal)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_weight_unit)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_weight)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )
        findViewById<NumberPickerView>(R.id.npv_weight_decimal)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )
        findViewById<NumberPickerView>(R.id.npv_weight_unit)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )

        findViewById<NumberPickerView>(R.id.npv_goal_weight)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit)
            .setContentNormalTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.NORMAL)
            )
        findViewById<NumberPickerView>(R.id.npv_goal_weight)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit)
            .setContentSelectedTextTypeface(
                Typeface.create(ResourcesCompat.getFont(context, Fonts.pickerFont), Typeface.BOLD)
            )

    }

    override fun setContentView(view: View) {
        super.setContentView(view)

        // After super.setContentView, the view sits inside the sheet container, and that
        // container's behavior is fetched here. The cast fails if the view has no View parent.
        val bottomSheet = view.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any drag snaps the sheet back to expanded, so it cannot be dragged closed.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior.setState(
                    BottomSheetBehavior.STATE_EXPANDED
                )
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Reset from defaultUnit each time content is set, so any unit chosen before is discarded.
        weightUnit = defaultUnit

        // A starting weight that is too small is raised. In kg mode, a value below the range's
        // lower bound becomes 20 kg expressed in pounds. In lb mode, anything under 44 lb becomes
        // 44.
        if (UnitTrans.isKG(weightUnit) && UnitTrans.LBSToKG(weightLbs) < weightRange.lower()) {
            weightLbs = UnitTrans.KGToLBS(20.0)
        }
        if (UnitTrans.isLB(weightUnit) && weightLbs < 44) {
            weightLbs = 44.0
        }
        currentWeightUnit = UnitTrans.LBtoUnit(weightLbs, weightUnit)
        integerValues = weightRange(weightRange.lower(), weightRange.upper(), UnitTrans.isKG(weightUnit))

        val npvWeight = findViewById<NumberPickerView>(R.id.npv_weight)
        npvWeight.setDisplayedValues(integerValues)
        npvWeight.maxValue = integerValues.size - 1
        npvWeight.minValue = 0
        // If the integer label is missing from the list, indexOf gives -1, and max falls back to
        // the first row.
        npvWeight.value = Math.max(ArrayUtils.indexOf(integerValues, integerPart(currentWeightUnit)), 0)

        decimalValues = decimalDigits()
        val npvDecimal = findViewById<NumberPickerView>(R.id.npv_weight_decimal)
        npvDecimal.setDisplayedValues(decimalValues)
        npvDecimal.maxValue = 9
        npvDecimal.minValue = 0
        // There is no fallback here, so decimalSuffix must yield one of the labels in
        // decimalValues.
        npvDecimal.value = ArrayUtils.indexOf(decimalValues, decimalSuffix(currentWeightUnit))

        unitValues = weightUnits()
        val npvWeightUnit = findViewById<NumberPickerView>(R.id.npv_weight_unit)
        npvWeightUnit.setDisplayedValues(unitValues)
        // Two unit rows. The selection is found by matching the text from toWeightUnitText.
        npvWeightUnit.maxValue = 1
        npvWeightUnit.minValue = 0
        npvWeightUnit.value =
            ArrayUtils.indexOf(
                unitValues,
                UnitTrans.toWeightUnitText(weightUnit)
            )

        // Turning either number wheel updates weightLbs immediately.
        npvWeight.setOnValueChangedListener { picker, oldVal, newVal -> readWeightPickers() }
        npvDecimal.setOnValueChangedListener { picker, oldVal, newVal -> readWeightPickers() }
        // Switching units converts the stored pound value, not the wheel text, so the shown weight
        // stays the same physical amount.
        npvWeightUnit.setOnValueChangedListener { picker, oldVal, newVal ->

            weightUnit = UnitTrans.toWeightUnit(unitValues[newVal])
            currentWeightUnit = UnitTrans.LBtoUnit(weightLbs, weightUnit)
            integerValues =
                if (UnitTrans.isKG(weightUnit))
                    weightRange(weightRange.lower(), weightRange.upper(), true)
                else
                    weightRange(weightRange.lower(), weightRange.upper(), false)

            npvWeight.refreshDisplayedValues(integerValues)
            npvWeight.maxValue = integerValues.size - 1

            // keep the converted weight inside the picker's range
            val integerPart = integerPart(currentWeightUnit)
            var decimalPart = decimalSuffix(currentWeightUnit)
            // A converted value outside the new list is pinned to an end. Above the last label,
            // the last integer and last decimal are selected; below the first label, the first of
            // each is selected. For example, if the list ends at "230" and the value is 240.3, the
            // wheels show 230 and the last decimal label. weightLbs picks up this pinned value at
            // the next readWeightPickers, for example on Next or Done.
            val integerValue =
                if (integerPart.toInt() > ArrayUtils.lastOrNull(integerValues)!!.toInt()) {
                    decimalPart = ArrayUtils.lastOrNull(decimalValues)!!
                    ArrayUtils.lastOrNull(integerValues)!!.toInt()
                } else if (integerPart.toInt() < ArrayUtils.firstOrNull(integerValues)!!.toInt()) {
                    decimalPart = ArrayUtils.firstOrNull(decimalValues)!!
                    ArrayUtils.firstOrNull(integerValues)!!.toInt()
                } else {
                    integerPart.toInt()
                }
            npvWeight.value = ArrayUtils.indexOf(integerValues, integerValue.toString())
            npvDecimal.value = ArrayUtils.indexOf(decimalValues, decimalPart)
        }

        val wgIdleContainer = findViewById<LinearLayout>(R.id.wg_idle_container)

        wgIdleContainer.setOnTouchListener { v, event -> onPanelTouch(v, event) }
        // Next slides the current step out and the goal step in, then fills the goal wheels from
        // the weight now selected.
        findViewById<TextView>(R.id.btn_next)
            .setOnClickListener {
                findViewById<LinearLayout>(R.id.ly_current_weight).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ly_current_weight).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_step_out
                    )
                )

                findViewById<LinearLayout>(R.id.ly_goal_weight).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ly_goal_weight).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_step_in
                    )
                )

                updateGoalPickers()
            }


        // Back leaves the goal wheels alone. Pressing Next again recomputes the default goal,
        // discarding any goal already picked.
        findViewById<TextView>(R.id.btn_back)
            .setOnClickListener {
                findViewById<LinearLayout>(R.id.ly_goal_weight).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ly_goal_weight).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_step_out_right
                    )
                )

                findViewById<LinearLayout>(R.id.ly_current_weight).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ly_current_weight).startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_step_in_left
                    )
                )
            }

        findViewById<TextView>(R.id.btn_done)
            .setOnClickListener { v ->
                confirm()
            }

        // Both options format the same string with two arguments, and only the first argument
        // differs.
        findViewById<TextView>(R.id.tv_streak_option1)
            .setText(context.getString(R.string.sl_streak_week, "1", "2"))
        findViewById<TextView>(R.id.tv_streak_option2)
            .setText(context.getString(R.string.sl_streak_week, "2", "2"))

    }

    private fun readWeightPickers() {
        val weight =
            findViewById<NumberPickerView>(R.id.npv_weight).getContentByCurrValue()+
                    findViewById<NumberPickerView>(R.id.npv_weight_decimal).getContentByCurrValue()

        weightLbs = if (UnitTrans.isKG(weightUnit)) {
            UnitTrans.KGToLBS(weight.toDouble())
        } else {
            weight.toDouble()
        }
    }

    /**
     * Works like readWeightPickers but for the goal wheels. It uses the shared weightUnit because
     * the goal step has no separate unit state.
     */
    private fun readGoalPickers() {
        val weight = findViewById<NumberPickerView>(R.id.npv_goal_weight).getContentByCurrValue()+
                       findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal).getContentByCurrValue()
        goalWeightLbs = if (UnitTrans.isKG(weightUnit)) {
            UnitTrans.KGToLBS(weight.toDouble())
        } else {
            weight.toDouble()
        }
    }

    /**
     * Re-reads both steps so the reported values match the wheels even when no change listener
     * fired, for example when Done is pressed right after Next.
     */
    private fun confirm() {
        readWeightPickers()  //实际体重 weightLbs
        readGoalPickers() //目标体重 goalWeightLbs
        confirmed = true
        onConfirm?.invoke(weightLbs, goalWeightLbs)
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Logs the touched view and returns false, so the touch is not consumed.
     */
    private fun onPanelTouch(view: View, event: MotionEvent): Boolean {
        Log.d("maren", "$view")
        return false
    }

    /**
     * Runs on every press of Next, starting from the current weight just read from the wheels.
     */
    private fun updateGoalPickers() {
        readWeightPickers()
        currentWeightUnit = UnitTrans.LBtoUnit(weightLbs, weightUnit)

        // The default goal is 5 kg below the current weight. In kg mode, 70 kg gives
        // KGToLBS(65.0). In lb mode, 160 lb gives 160 minus KGToLBS(5.0), which is already in
        // pounds.
        goalWeightLbs = if (UnitTrans.isKG(weightUnit)) {
            UnitTrans.KGToLBS(currentWeightUnit - 5)
        } else {
            currentWeightUnit - UnitTrans.KGToLBS(5.0)
        }
        goalWeightUnit = UnitTrans.LBtoUnit(goalWeightLbs, weightUnit)

        integerValues2 =
            weightRange(weightRange.lower(), weightRange.upper(), UnitTrans.isKG(weightUnit))
        val displayedValues = findViewById<NumberPickerView>(R.id.npv_goal_weight).displayedValues

        // On the first visit the labels are set; on later visits they are refreshed on the wheel
        // that is already filled.
        if (displayedValues == null || displayedValues.isEmpty()) {
            findViewById<NumberPickerView>(R.id.npv_goal_weight).setDisplayedValues(integerValues2)
        } else {
            findViewById<NumberPickerView>(R.id.npv_goal_weight).refreshDisplayedValues(integerValues2)
        }
        findViewById<NumberPickerView>(R.id.npv_goal_weight).maxValue = integerValues2.size - 1
        findViewById<NumberPickerView>(R.id.npv_goal_weight).minValue = 0
        findViewById<NumberPickerView>(R.id.npv_goal_weight)
            .value = Math.max(ArrayUtils.indexOf(integerValues2, integerPart(goalWeightUnit)), 0)


        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal).setDisplayedValues(decimalValues)
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal).maxValue = 9
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal).minValue = 0
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal)
            .value = ArrayUtils.indexOf(decimalValues, decimalSuffix(goalWeightUnit))

        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit).setDisplayedValues(unitValues)
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit).maxValue = 1
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit).minValue = 0
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit)
            .value = ArrayUtils.indexOf(unitValues, UnitTrans.toWeightUnitText(weightUnit))

        // These listeners are set again on every call.
        findViewById<NumberPickerView>(R.id.npv_goal_weight).setOnValueChangedListener { picker, oldVal, newVal -> readGoalPickers() }
        findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal).setOnValueChangedListener { picker, oldVal, newVal -> readGoalPickers() }
        // A goal unit change updates the shared weightUnit, converts goalWeightLbs into that unit
        // and refills the goal wheels. Unlike the current-weight listener, a value outside the
        // list falls back to the first row instead of the nearest end.
        findViewById<NumberPickerView>(R.id.npv_goal_weight_unit).setOnValueChangedListener { picker, oldVal, newVal ->
            weightUnit = UnitTrans.toWeightUnit(unitValues[newVal])
            goalWeightUnit = UnitTrans.LBtoUnit(
                goalWeightLbs,
                weightUnit
            )
            integerValues2 =
                weightRange(weightRange.lower(), weightRange.upper(), UnitTrans.isKG(weightUnit))
            findViewById<NumberPickerView>(R.id.npv_goal_weight).refreshDisplayedValues(integerValues2)
            findViewById<NumberPickerView>(R.id.npv_goal_weight).maxValue = integerValues2.size - 1
            findViewById<NumberPickerView>(R.id.npv_goal_weight)
                .value =
                Math.max(ArrayUtils.indexOf(integerValues2, integerPart(goalWeightUnit)), 0)

            findViewById<NumberPickerView>(R.id.npv_goal_weight_decimal)
                .value =
                ArrayUtils.indexOf(decimalValues, decimalSuffix(goalWeightUnit))


            // keep the current weight unit picker in step with the goal unit
            findViewById<NumberPickerView>(R.id.npv_weight_unit).scrollToValue(newVal, false)
            // The current step's number wheels are refilled from weightLbs in the new unit, so
            // Back shows the same weight in the unit now selected.
            currentWeightUnit = UnitTrans.LBtoUnit(weightLbs, weightUnit)
            integerValues =
                if (UnitTrans.isKG(weightUnit))
                    weightRange(weightRange.lower(), weightRange.upper(), true)
                else
                    weightRange(weightRange.lower(), weightRange.upper(), false)


            findViewById<NumberPickerView>(R.id.npv_weight).refreshDisplayedValues(integerValues)
            findViewById<NumberPickerView>(R.id.npv_weight).maxValue = integerValues.size - 1
            findViewById<NumberPickerView>(R.id.npv_weight)
                .value =
                Math.max(ArrayUtils.indexOf(integerValues, integerPart(currentWeightUnit)), 0)


            findViewById<NumberPickerView>(R.id.npv_weight_decimal).value = ArrayUtils.indexOf(decimalValues, decimalSuffix(currentWeightUnit))
        }
    }
}
