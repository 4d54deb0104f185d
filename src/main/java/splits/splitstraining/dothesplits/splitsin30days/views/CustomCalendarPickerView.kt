package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Three wheels side by side (year, month, day) for picking a date between yearStart and yearEnd.
 * Months are 1-based here. The day wheel always offers exactly the days of the picked month; a
 * day past the end of a newly picked month is moved to its last day. Each change made on the
 * wheels is reported with the picked date.
 */
class CustomCalendarPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), NumberPickerView.OnValueChangeListener {

    interface OnDateChangedListener {
        fun onDateChanged(calendarData: CalendarData)
    }

    /** The picked date; month is 1-based, calendar holds it at midnight. */
    class CalendarData(val year: Int, val month: Int, val day: Int) {
        val calendar: Calendar = GregorianCalendar(year, month - 1, day)
    }

    private val yearPicker = NumberPickerView(context, null)
    private val monthPicker = NumberPickerView(context, null)
    private val dayPicker = NumberPickerView(context, null)
    private var yearStart = 1950
    private var yearEnd = 2099
    private var listener: OnDateChangedListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener(this)
        }
        setRange(monthPicker, 1, 12, DateFormatSymbols.getInstance().shortMonths.copyOf(12).requireNoNulls())
        val today = Calendar.getInstance()
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), false)
    }

    fun setYearStart(yearStart: Int) {
        this.yearStart = yearStart
        setRange(yearPicker, yearStart, maxOf(yearStart, yearEnd), yearNames())
    }

    fun setYearEnd(yearEnd: Int) {
        this.yearEnd = yearEnd
        setRange(yearPicker, yearStart, maxOf(yearStart, yearEnd), yearNames())
    }

    /** Shows the given date (month 1-based); with animate the wheels scroll to it. */
    fun setDate(year: Int, month: Int, day: Int, animate: Boolean) {
        setRange(yearPicker, yearStart, maxOf(yearStart, yearEnd), yearNames())
        moveTo(yearPicker, year, animate)
        moveTo(monthPicker, month, animate)
        updateDays()
        moveTo(dayPicker, day, animate)
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener?) {
        this.listener = listener
    }

    /** The picked row is drawn with selectedTypeface, the rows around it with normalTypeface. */
    fun setTypefaces(normalTypeface: Typeface, selectedTypeface: Typeface) {
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.setContentNormalTextTypeface(normalTypeface)
            picker.setContentSelectedTextTypeface(selectedTypeface)
        }
    }

    override fun onValueChange(picker: NumberPickerView, oldVal: Int, newVal: Int) {
        if (picker !== dayPicker) updateDays()
        listener?.onDateChanged(CalendarData(yearPicker.value, monthPicker.value, dayPicker.value))
    }

    private fun yearNames(): Array<String> =
        Array(maxOf(yearStart, yearEnd) - yearStart + 1) { (yearStart + it).toString() }

    /** Rebuilds the day wheel for the picked year and month, keeping the day within it. */
    private fun updateDays() {
        val days = GregorianCalendar(yearPicker.value, monthPicker.value - 1, 1)
            .getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = dayPicker.value.coerceIn(1, days)
        setRange(dayPicker, 1, days, Array(days) { (it + 1).toString() })
        dayPicker.value = day
    }

    private fun setRange(picker: NumberPickerView, min: Int, max: Int, names: Array<String>) {
        // The displayed names always cover the range, so the longer side is set first.
        if (names.size > picker.maxValue - picker.minValue + 1) {
            picker.displayedValues = names
            picker.minValue = min
            picker.maxValue = max
        } else {
            picker.minValue = min
            picker.maxValue = max
            picker.displayedValues = names
        }
        picker.value = picker.value.coerceIn(min, max)
    }

    private fun moveTo(picker: NumberPickerView, value: Int, animate: Boolean) {
        val target = value.coerceIn(picker.minValue, picker.maxValue)
        if (animate) picker.scrollToValue(target, false) else picker.value = target
    }
}
