/*
 * Shows a date as three wheel pickers for year, month and day, inflated from calendar_picker_view,
 * and reports user changes as a CalendarData to one optional listener. setDate and setToToday load
 * all three ranges through updatePicker. onValueChange then routes each wheel's change: a year or
 * month change recomputes the month length and rebuilds the day wheel when it differs, and a day
 * change reports the three current values. Months run 1 to 12 throughout and become Calendar's
 * zero-based month only inside CalendarData.
 */
package androidx.appcompat.widget.picker

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.util.picker.DateOptions
import datepicker.R
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Registers itself as the value listener of all three wheels, so every scroll arrives in
 * onValueChange.
 */
class CalendarPickerView : LinearLayout, NumberPickerView.OnValueChangeListener {

    /**
     * Lazy, so the instant is fixed on first use and setToToday keeps returning that same date on
     * later calls.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }

    /**
     * Built once from yearStart and yearEnd at first access, so changes to those fields must come
     * before the first setDate or setToToday.
     */
    private val yearNames: Array<String> by lazy { DateOptions.rangeOf(yearStart, yearEnd) }
    private val monthNames: Array<String> by lazy { DateOptions.monthOptions() }
    private val dayNames: Array<String> by lazy { DateOptions.dayOptions() }

    private var animationEnabled = true

    /**
     * With these defaults the year wheel spans 2099 - 1950 + 1 = 150 values, and yearNames must
     * supply at least that many labels or updatePicker's require fails.
     */
    var yearStart: Int = 1950
    var yearEnd: Int = 2099

    private var dateChangedListener: OnDateChangedListener? = null

    fun setOnDateChangedListener(listener: OnDateChangedListener?) {
        dateChangedListener = listener
    }

    interface OnDateChangedListener {
        fun onDateChanged(calendarData: CalendarData)
    }

    data class CalendarData(
        private val pickedYear: Int,
        private val pickedMonth: Int,
        private val pickedDay: Int,
        var calendar: Calendar = Calendar.getInstance()
    ) {
        /**
         * Replaces the default calendar with one built from the picked fields, subtracting 1
         * because GregorianCalendar months are zero-based: pickedMonth 3 becomes month index 2.
         */
        init {
            calendar = GregorianCalendar(pickedYear, pickedMonth - 1, pickedDay)
        }
    }

    constructor(context: Context) : super(context) {
        // Inflation must come before the findViewById calls below, which look up the three wheels
        // inside this layout.
        inflate(getContext(), R.layout.calendar_picker_view, this)
        gravity = Gravity.CENTER_HORIZONTAL
        findViewById<NumberPickerView>(R.id.yearPicker).setOnValueChangedListener(this)
        findViewById<NumberPickerView>(R.id.monthPicker).setOnValueChangedListener(this)
        findViewById<NumberPickerView>(R.id.dayPicker).setOnValueChangedListener(this)
        // Both faces come from the same regular font, the selected one with bold style.
        val normalTypeface =
            Typeface.create(ResourcesCompat.getFont(getContext(), R.font.regular), Typeface.NORMAL)
        val boldTypeface =
            Typeface.create(ResourcesCompat.getFont(getContext(), R.font.regular), Typeface.BOLD)
        setTypefaces(normalTypeface, boldTypeface)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Same setup as the single-argument constructor, used when the view is created from XML
        // attributes.
        inflate(getContext(), R.layout.calendar_picker_view, this)
        gravity = Gravity.CENTER_HORIZONTAL
        findViewById<NumberPickerView>(R.id.yearPicker).setOnValueChangedListener(this)
        findViewById<NumberPickerView>(R.id.monthPicker).setOnValueChangedListener(this)
        findViewById<NumberPickerView>(R.id.dayPicker).setOnValueChangedListener(this)
        val normalTypeface =
            Typeface.create(ResourcesCompat.getFont(getContext(), R.font.regular), Typeface.NORMAL)
        val boldTypeface =
            Typeface.create(ResourcesCompat.getFont(getContext(), R.font.regular), Typeface.BOLD)
        setTypefaces(normalTypeface, boldTypeface)
    }

    /**
     * Shared by month changes; it reads the current day from the day wheel and compares month
     * lengths from DateOptions.daysInMonth for the old and new year-month pairs.
     */
    private fun onYearMonthChanged(oldYear: Int, newYear: Int, oldMonth: Int, newMonth: Int) {
        var pickedDay: Int = findViewById<NumberPickerView>(R.id.dayPicker).value
        val oldMonthDays: Int = DateOptions.daysInMonth(oldYear, oldMonth)
        val newMonthDays: Int = DateOptions.daysInMonth(newYear, newMonth)
        // If old and new lengths are 31 and 30, a picked day of 31 is clamped to 30 and the day
        // wheel's range is shrunk to 1..30; equal lengths leave the day wheel untouched.
        if (oldMonthDays != newMonthDays) {
            if (pickedDay > newMonthDays) {
                pickedDay = newMonthDays
            }
            // Passes true for needRespond and anim, so the day wheel scrolls smoothly to the
            // clamped day when animation is enabled.
            updatePicker(
                findViewById(R.id.dayPicker),
                pickedDay,
                1,
                newMonthDays,
                dayNames,
                true,
                true
            )
            dateChangedListener?.onDateChanged(
                CalendarData(
                    pickedYear = newYear,
                    pickedMonth = newMonth,
                    pickedDay = pickedDay
                )
            )
        } else {
            dateChangedListener?.onDateChanged(
                CalendarData(
                    pickedYear = newYear,
                    pickedMonth = newMonth,
                    pickedDay = pickedDay
                )
            )
        }
    }

    /**
     * Same flow as onYearMonthChanged, but the month is read from the month wheel and only the
     * year differs between the two length lookups.
     */
    private fun onYearChanged(oldYearFix: Int, newYearFix: Int) {
        val pickedMonth: Int = findViewById<NumberPickerView>(R.id.monthPicker).value
        var pickedDay: Int = findViewById<NumberPickerView>(R.id.dayPicker).value
        val oldMonthDays = DateOptions.daysInMonth(oldYearFix, pickedMonth)
        val newMonthDays = DateOptions.daysInMonth(newYearFix, pickedMonth)
        if (oldMonthDays != newMonthDays) {
            if (pickedDay > newMonthDays) {
                pickedDay = newMonthDays
            }
            updatePicker(
                findViewById(R.id.dayPicker),
                pickedDay,
                1,
                newMonthDays,
                dayNames,
                true,
                true
            )
            dateChangedListener?.onDateChanged(
                CalendarData(
                    pickedYear = newYearFix,
                    pickedMonth = pickedMonth,
                    pickedDay = pickedDay
                )
            )
        } else {
            dateChangedListener?.onDateChanged(
                CalendarData(
                    pickedYear = newYearFix,
                    pickedMonth = pickedMonth,
                    pickedDay = pickedDay
                )
            )
        }
    }


    /**
     * Rebuilds a wheel's range to newStart..newStop with new labels and moves it to newSway; the
     * defaults make setDate jump without animation.
     */
    private fun updatePicker(
        pickerView: NumberPickerView,
        newSway: Int,
        newStart: Int,
        newStop: Int,
        newDisplayedVales: Array<String>?,
        needRespond: Boolean = false,
        anim: Boolean = false
    ) {
        require(newDisplayedVales != null) { "newDisplayedVales should not be null." }
        require(newDisplayedVales.isNotEmpty()) { "newDisplayedVales's length should not be 0." }
        // For a day range 1..30, newSpan is 30, so the label array needs at least 30 entries.
        val newSpan = newStop - newStart + 1
        require(newDisplayedVales.size >= newSpan) { "newDisplayedVales's length should not be less than newSpan." }
        val oldSpan: Int = pickerView.maxValue - pickerView.minValue + 1
        var mOldScrollValue: Int = pickerView.value
        // Raises the current value to newStart when it lies below the new range.
        mOldScrollValue = if (mOldScrollValue >= newStart) {
            mOldScrollValue
        } else {
            newStart
        }
        pickerView.minValue = newStart
        // At each step the current label array covers the current range: when growing, the longer
        // labels go in before maxValue rises; when shrinking, maxValue drops before the labels
        // change.
        if (newSpan > oldSpan) {
            pickerView.displayedValues = newDisplayedVales
            pickerView.maxValue = newStop
        } else {
            pickerView.maxValue = newStop
            pickerView.displayedValues = newDisplayedVales
        }
        // Only callers passing anim = true, the year- and month-change paths, animate; otherwise
        // the value is set directly.
        if (animationEnabled && anim) {
            pickerView.smoothScrollToValue(mOldScrollValue, newSway, needRespond) // animate from the previous value, clamped to the new start
        } else {
            pickerView.value = newSway
        }
    }


    /**
     * Wheels are matched by comparing against findViewById results on each call.
     */
    override fun onValueChange(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
        if (picker == null) return
        if (picker == findViewById<NumberPickerView>(R.id.yearPicker)) {
            onYearChanged(oldVal, newVal)
        } else if (picker == findViewById<NumberPickerView>(R.id.monthPicker)) {
            // The same year is passed as old and new, so only the month change can alter the day
            // count.
            val pickedYear =
                findViewById<NumberPickerView>(R.id.yearPicker).value
            onYearMonthChanged(
                pickedYear, pickedYear,
                oldVal, newVal
            )
        } else if (picker == findViewById<NumberPickerView>(R.id.dayPicker)) {
            dateChangedListener?.onDateChanged(
                CalendarData(
                    pickedYear = findViewById<NumberPickerView>(R.id.yearPicker).value,
                    pickedMonth = findViewById<NumberPickerView>(R.id.monthPicker).value,
                    pickedDay = findViewById<NumberPickerView>(R.id.dayPicker).value
                )
            )
        }
    }

    fun setToToday() {
        setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DATE)
        )
    }

    /**
     * Order matters: the day range depends on the year and month, so those wheels are set first
     * and the day wheel last. The listener is not called here.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        updatePicker(
            findViewById(R.id.yearPicker),
            year, yearStart, yearEnd,
            yearNames
        )
        updatePicker(
            findViewById(R.id.monthPicker),
            month, 1, 12,
            monthNames
        )
        // The day wheel's upper bound is this month length, so the day argument should lie in
        // 1..days.
        val days: Int = DateOptions.daysInMonth(year, month)
        updatePicker(
            findViewById(R.id.dayPicker),
            day, 1, days, dayNames
        )
    }

    /**
     * Public so callers can swap fonts after construction; the first face goes to the unselected
     * entries and the second to the selected one, on all three wheels.
     */
    fun setTypefaces(
        contentNormalTypeface: Typeface,
        contentSelectedTypeface: Typeface
    ) {
        findViewById<NumberPickerView>(R.id.yearPicker).setContentNormalTextTypeface(
            contentNormalTypeface
        )
        findViewById<NumberPickerView>(R.id.monthPicker).setContentNormalTextTypeface(
            contentNormalTypeface
        )
        findViewById<NumberPickerView>(R.id.dayPicker).setContentNormalTextTypeface(
            contentNormalTypeface
        )
        findViewById<NumberPickerView>(R.id.yearPicker).setContentSelectedTextTypeface(
            contentSelectedTypeface
        )
        findViewById<NumberPickerView>(R.id.monthPicker).setContentSelectedTextTypeface(
            contentSelectedTypeface
        )
        findViewById<NumberPickerView>(R.id.dayPicker).setContentSelectedTextTypeface(
            contentSelectedTypeface
        )
    }

}
