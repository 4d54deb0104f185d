/*
 * A two-page bottom-sheet dialog for recording a body weight and a date. The weight is kept in lbs
 * in `weight`. Three number pickers show the integer part, one decimal digit and the unit of that
 * weight in the selected unit, and every picker change writes back to `weight`. Almost all setup
 * happens in the overridden setContentView, which init calls; it also installs a sheet callback
 * that holds the sheet expanded. Confirming passes the lbs value and the chosen date in millis to
 * `onConfirm`, then dismisses.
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
import app.util.picker.PickerOptions
import app.util.picker.R
import app.util.picker.decimalSuffix
import app.util.picker.integerPart
import com.zaldadex.workout.health.UnitTrans
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ranges.WeightRange

/**
 * `weight` is taken as lbs, and `weightRange` bounds are compared as kg in clampWeightToRange.
 * `yearRange` bounds the calendar's years. `onConfirm` may be null, in which case confirming only
 * dismisses.
 */
class WeightRecordDialog(
    context: Context,
    private var weight: Double = 50.0,
    private var defaultUnit: Int = 1,
    private val weightRange: WeightRange = WeightRange(20, 230),
    private val yearRange: WeightRange = WeightRange(1950, 2099),
    private val onConfirm: ((weightLbs: Double, date: Long) -> Unit)? = null
) : WorkoutBottomSheetDialog(context) {
    private var confirmed = false;
    /**
     * Unit code read through UnitTrans.isKG. setContentView overwrites it with `defaultUnit`, and
     * unit-picker changes overwrite it after that.
     */
    private var unit = 1
    /**
     * The stored lbs weight converted into `unit`; its integer and decimal text are used to find
     * the picker indices.
     */
    private var displayedWeight = weight;
    /**
     * Epoch millis that start at "now", matching the calendar's setToToday, until the user picks
     * another date.
     */
    private var selectedDate = System.currentTimeMillis()

    /**
     * Every picker's value is an index into one of these arrays, so each array and its picker's
     * maxValue must change together.
     */
    private lateinit var integerValues: Array<String>
    private lateinit var decimalValues: Array<String>
    private lateinit var unitValues: Array<String>
    init {
        // Setting the content view runs the override below, which wires every picker and button;
        // the typeface code after it depends on the views already being inflated.
        val contentView = layoutInflater.inflate(R.layout.dialog_weight_record, null)
        setContentView(contentView)
        findViewById<NumberPickerView>(R.id.integer_picker).contentNormalTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.NORMAL)
        findViewById<NumberPickerView>(R.id.decimal_picker).contentNormalTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.NORMAL)
        findViewById<NumberPickerView>(R.id.unit_picker).contentNormalTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.NORMAL)

        findViewById<NumberPickerView>(R.id.integer_picker).contentSelectedTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.BOLD)
        findViewById<NumberPickerView>(R.id.decimal_picker).contentSelectedTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.BOLD)
        findViewById<NumberPickerView>(R.id.unit_picker).contentSelectedTextTypeface =
            Typeface.create(ResourcesCompat.getFont(context!!, R.font.typeface_main),
                Typeface.BOLD)
    }

    private fun readPickerWeight() {
        val value =
            findViewById<NumberPickerView>(R.id.integer_picker).contentByCurrValue +
                    findViewById<NumberPickerView>(R.id.decimal_picker).contentByCurrValue
        weight = if (UnitTrans.isKG(unit)) UnitTrans.KGToLBS(value.toDouble())
        else value.toDouble()
    }

    /**
     * Reads the pickers again so the callback gets their current values even if no change event
     * fired before confirm.
     */
    private fun confirmSelection() {
        readPickerWeight()
        confirmed = true
        onConfirm?.invoke(weight, selectedDate)
        dismiss()
    }

    /**
     * Each scroll of the integer or decimal picker recomputes `weight`, keeping it in step with
     * what is shown.
     */
    private fun onIntegerPickerChanged(
        this0: WeightRecordDialog,
        p: NumberPickerView,
        old: Int,
        new: Int
    ) {
        this0.readPickerWeight()
    }

    private fun onDecimalPickerChanged(
        this0: WeightRecordDialog,
        p: NumberPickerView,
        old: Int,
        new: Int
    ) {
        this0.readPickerWeight()
    }

    private fun onUnitPickerChanged(
        this0: WeightRecordDialog,
        p: NumberPickerView,
        old: Int,
        new: Int
    ) {
        // Turns the label at the new index into a unit code, then expresses the stored lbs weight
        // in that unit.
        this0.unit = UnitTrans.toWeightUnit(this0.unitValues[new])
        this0.displayedWeight = UnitTrans.LBtoUnit(this0.weight, this0.unit)
        // Rebuilds the integer list for the new unit; the same kg bounds produce a different list
        // when lbs is chosen.
        this0.integerValues = PickerOptions.weightRange(
            this0.weightRange.min,
            this0.weightRange.max,
            UnitTrans.isKG(this0.unit)
        )
        this0.findViewById<NumberPickerView>(R.id.integer_picker).refreshDisplayedValues(this0.integerValues)
        // maxValue must track the new list size, because the picker value is an index into it.
        this0.findViewById<NumberPickerView>(R.id.integer_picker).maxValue = this0.integerValues.size - 1
        var intPart = this0.displayedWeight.integerPart
        var sufPart = this0.displayedWeight.decimalSuffix
        // Out-of-range values snap to the nearest end of the integer list
        val intPartInteger =
            when {
                // When the value is above the last entry, both pickers go to their last entries.
                // For example, if the last entry is "230" and the displayed weight is 231.4, the
                // pickers show 230 with the last decimal entry. The `!!` throws if either list is
                // empty.
                intPart.toInt() > this0.integerValues.lastOrNull()!!.toInt() -> {
                    sufPart = this0.decimalValues.lastOrNull()!!
                    this0.integerValues.lastOrNull()!!.toInt()
                }
                // Below the first entry, both pickers go to their first entries in the same way.
                intPart.toInt() < this0.integerValues.firstOrNull()!!.toInt() -> {
                    sufPart = this0.decimalValues.firstOrNull()!!
                    this0.integerValues.firstOrNull()!!.toInt()
                } else -> {
                    intPart.toInt()
                }
            }
        // The lookup matches text exactly, so the integer's toString must match the list's format.
        // indexOf gives -1 when the text is absent.
        this0.findViewById<NumberPickerView>(R.id.integer_picker).value =
            this0.integerValues.indexOf(
                intPartInteger.toString()
            )
        this0.findViewById<NumberPickerView>(R.id.decimal_picker).value =
            this0.decimalValues.indexOf(
                sufPart
            )
    }

    /**
     * Logs the touched view and returns false, so the touch is not consumed and the views
     * underneath still receive it.
     */
    private fun onSheetTouch(view: View, event: MotionEvent): Boolean {
        Log.d("holen", view.toString())
        return false
    }

    /**
     * Hides the first page and shows the second, each with its own exit or enter animation.
     */
    private fun showUnitPanel(this0: WeightRecordDialog, view: View) {
        this0.findViewById<LinearLayout>(R.id.first_page_layout).visibility = View.GONE
        this0.findViewById<LinearLayout>(R.id.first_page_layout)
            .startAnimation(AnimationUtils.loadAnimation(this0.context, R.anim.first_page_exit))
        this0.findViewById<LinearLayout>(R.id.second_page_layout).visibility = View.VISIBLE
        this0.findViewById<LinearLayout>(R.id.second_page_layout)
            .startAnimation(AnimationUtils.loadAnimation(this0.context, R.anim.second_page_enter))
        this0.onPanelChanged()
    }

    /**
     * Closes the dialog without calling `onConfirm`.
     */
    private fun onCancelClicked(this0: WeightRecordDialog, view: View) {
        this0.dismiss()
    }

    /**
     * Reverses showUnitPanel, returning to the first page.
     */
    private fun showWeightPanel(this0: WeightRecordDialog, view: View) {
        this0.findViewById<LinearLayout>(R.id.second_page_layout).visibility = View.GONE
        this0.findViewById<LinearLayout>(R.id.second_page_layout)
            .startAnimation(AnimationUtils.loadAnimation(this0.context, R.anim.second_page_exit))
        this0.findViewById<LinearLayout>(R.id.first_page_layout).visibility = View.VISIBLE
        this0.findViewById<LinearLayout>(R.id.first_page_layout)
            .startAnimation(AnimationUtils.loadAnimation(this0.context, R.anim.first_page_enter))

    }

    private fun onConfirmClicked(this0: WeightRecordDialog, view: View) {
        this0.confirmSelection()
    }

    private fun onPanelChanged() {

    }

    // Keeps the sheet expanded whenever the user starts dragging it
    class WeightRecordSheetCallback(val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Forcing STATE_EXPANDED as soon as a drag begins puts the sheet back at full height,
            // so a swipe does not leave it part-way down.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException if the parent carries no
     * bottom-sheet behavior. The order of steps matters: `unit` must be set before clamping
     * because the clamp branches on it. Clamping must come before `displayedWeight` so the pickers
     * start inside the range.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.setBottomSheetCallback(WeightRecordSheetCallback(behavior))
        unit = defaultUnit
        clampWeightToRange()
        displayedWeight = UnitTrans.LBtoUnit(weight, unit)
        integerValues = PickerOptions.weightRange(
            weightRange.min,
            weightRange.max,
            UnitTrans.isKG(unit)
        )
        findViewById<NumberPickerView>(R.id.integer_picker).displayedValues = integerValues
        // The list must be assigned before the value, since the value is an index into it.
        findViewById<NumberPickerView>(R.id.integer_picker).maxValue = integerValues.size - 1
        findViewById<NumberPickerView>(R.id.integer_picker).minValue = 0
        findViewById<NumberPickerView>(R.id.integer_picker).value =
            integerValues.indexOf(displayedWeight.integerPart)
        decimalValues = PickerOptions.decimalDigits()
        findViewById<NumberPickerView>(R.id.decimal_picker).displayedValues = decimalValues
        // Indices 0 to 9 give ten decimal entries, so decimalDigits is expected to return ten.
        findViewById<NumberPickerView>(R.id.decimal_picker).maxValue = 9
        findViewById<NumberPickerView>(R.id.decimal_picker).minValue = 0
        findViewById<NumberPickerView>(R.id.decimal_picker).value =
            decimalValues.indexOf(displayedWeight.decimalSuffix)
        unitValues = PickerOptions.weightUnits()
        findViewById<NumberPickerView>(R.id.unit_picker).displayedValues = unitValues
        // Two units, at indices 0 and 1.
        findViewById<NumberPickerView>(R.id.unit_picker).maxValue = 1
        findViewById<NumberPickerView>(R.id.unit_picker).minValue = 0
        findViewById<NumberPickerView>(R.id.unit_picker).value = unitValues.indexOf(UnitTrans.toWeightUnitText(unit))
        // `thiz` is the dialog reference passed to the handlers, which take it as `this0`.
        val thiz = this

        findViewById<NumberPickerView>(R.id.integer_picker)
            .setOnValueChangedListener { p,
                                         oldVal,
                                         newVal ->
                onIntegerPickerChanged(thiz, p, oldVal, newVal)
            }
        findViewById<NumberPickerView>(R.id.decimal_picker).setOnValueChangedListener { p, oldVal, newVal ->
            onDecimalPickerChanged(
                thiz,
                p,
                oldVal,
                newVal
            )
        }
        findViewById<NumberPickerView>(R.id.unit_picker).setOnValueChangedListener { p, oldVal, newVal ->
            onUnitPickerChanged(
                thiz,
                p,
                oldVal,
                newVal
            )
        }

        // Years shown are limited to `yearRange`, and the calendar opens on today.
        findViewById<CalendarPickerView>(R.id.calendar_picker).setYearStart(yearRange.min)
        findViewById<CalendarPickerView>(R.id.calendar_picker).setYearEnd(yearRange.max)
        findViewById<CalendarPickerView>(R.id.calendar_picker).setToToday()
        findViewById<CalendarPickerView>(R.id.calendar_picker).setOnDateChangedListener(object :
            CalendarPickerView.OnDateChangedListener {
            override fun onDateChanged(calendarData: CalendarPickerView.CalendarData) {
                // Stores the picked date as epoch millis; this is the value `onConfirm` receives.
                selectedDate = calendarData.getCalendar2().timeInMillis
            }
        })

        findViewById<LinearLayout>(R.id.picker_layout).setOnTouchListener { view, event ->
            onSheetTouch(
                view,
                event
            )
        }
        // "next" and "back" switch pages, while "cancel" and "confirm" end the dialog.
        findViewById<TextView>(R.id.next_button).setOnClickListener { view -> showUnitPanel(thiz, view) }
        findViewById<TextView>(R.id.cancel_button).setOnClickListener { view -> onCancelClicked(thiz, view) }
        findViewById<TextView>(R.id.back_button).setOnClickListener { view -> showWeightPanel(thiz, view) }
        findViewById<TextView>(R.id.confirm_button).setOnClickListener { view -> onConfirmClicked(thiz, view) }

        // Fills the "n of m" page labels as 1 of 2 and 2 of 2.
        findViewById<TextView>(R.id.first_page_index_text).text = context.getString(R.string.tab_time_n_of_m,"1","2")
        findViewById<TextView>(R.id.second_page_index_text).text = context.getString(R.string.tab_time_n_of_m,"2","2")


    }

    // The stored weight is in lbs; the range bounds are in kg
    fun clampWeightToRange() {
        // Both branches clamp `weight` to the same lbs values, KGToLBS(min) and KGToLBS(max). The
        // kg branch compares in kg and the lbs branch compares in lbs. With the default 20..230
        // range, a 30 lbs weight lies below KGToLBS(20), so it becomes KGToLBS(20).
        if (UnitTrans.isKG(unit)) {
            if (UnitTrans.LBSToKG(weight) < weightRange.min) weight = UnitTrans.KGToLBS(
                weightRange.min
            )
            if (UnitTrans.LBSToKG(weight) > weightRange.max) weight = UnitTrans.KGToLBS(
                weightRange.max
            )
        } else {
            if (weight < UnitTrans.KGToLBS(
                    weightRange.min
                )
            ) weight = UnitTrans.KGToLBS(
                weightRange.min
            )
            if (weight > UnitTrans.KGToLBS(
                    weightRange.max
                )
            ) weight = UnitTrans.KGToLBS(
                weightRange.max
            )
        }
    }

    /**
     * Only delegates to the base dismiss.
     */
    override fun dismiss() {
        super.dismiss()
    }
}
