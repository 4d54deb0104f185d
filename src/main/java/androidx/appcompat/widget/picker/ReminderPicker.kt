/*
 * Compound view that shows a 12-hour time as three wheels (hour, minute, AM/PM) and converts to
 * and from 24-hour values. init inflates the layout, styles the wheels and calls setTime with the
 * current time. setTime turns a 24-hour hour and minute into wheel indices, and getTime reads the
 * wheels' text back into an HourMinute. The view registers itself as each wheel's change listener
 * and forwards events to valueChangeListener, while enableTouch can freeze all input.
 */
package androidx.appcompat.widget.picker

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.util.picker.PickerFonts
import app.util.picker.PickerIds
import app.util.picker.PickerLayouts
import util.DimensionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ReminderPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), NumberPickerView.OnValueChangeListener {
    /**
     * Each wheel set up by setupPicker reports here; when no valueChangeListener is set, the event
     * is dropped.
     */
    override fun onValueChange(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
        valueChangeListener?.onValueChange(picker, oldVal, newVal)
    }

    var valueChangeListener: NumberPickerView.OnValueChangeListener? = null
    /**
     * The range is set before the value, so the selected index falls within the new bounds.
     */
    private fun setupPicker(picker: NumberPickerView, minValue: Int, maxValue: Int, value: Int) {
        picker.minValue = minValue
        picker.maxValue = maxValue
        picker.value = value
        picker.setOnValueChangedListener(this)
    }

    /**
     * Views found by id are kept here and entries are never removed. A failed lookup is not
     * stored, so it is retried on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * The defaults read the clock at call time. Calendar.HOUR gives 0–11, so hour 0 is shown as
     * 12. For example, 00:30 gives hour index 11 and AM index 0, and 13:05 gives hour index 0 and
     * PM index 1.
     */
    fun setTime(
        curHour: Int = Calendar.getInstance()[Calendar.HOUR_OF_DAY],
        curMinute: Int = Calendar.getInstance()[Calendar.MINUTE]
    ) {
        val cur: Calendar = Calendar.getInstance()
        cur.set(Calendar.HOUR_OF_DAY, curHour)
        cur.set(Calendar.MINUTE, curMinute)
        cur.set(Calendar.SECOND, 0)
        val hour = cur.get(Calendar.HOUR)
        val minute = cur.get(Calendar.MINUTE)
        val am = cur.get(Calendar.AM_PM)
        val amIndex = if (am == Calendar.AM) 0 else 1

        val hIndex = if (hour == 0) 12 else hour
        (findCachedView(PickerIds.hourPicker) as NumberPickerView).apply {
            setupPicker(this, 0, 11, hIndex - 1)
        }
        (findCachedView(PickerIds.minutePicker) as NumberPickerView).apply {
            setupPicker(this, 0, 59, minute)
        }
        (findCachedView(PickerIds.amPicker) as NumberPickerView).apply {
            setupPicker(this, 0, 1, amIndex)
        }
    }

    var enableTouch = true

    /**
     * With enableTouch false, every touch is reported as handled without reaching the wheels, so
     * the picker stays drawn but cannot be changed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (enableTouch) {
            super.dispatchTouchEvent(ev)
        } else true
    }

    /**
     * The first path parses the wheels' text with an English hh:mm a pattern, so 12:30 AM yields
     * 0:30 and 12:05 PM yields 12:05. Only the hour and minute of the parsed date are used.
     */
    fun getTime(): HourMinute {
        val h = (findCachedView(PickerIds.hourPicker) as NumberPickerView).contentByCurrValue
        val m = (findCachedView(PickerIds.minutePicker) as NumberPickerView).contentByCurrValue
        val a = (findCachedView(PickerIds.amPicker) as NumberPickerView).contentByCurrValue
        val cur: Calendar = Calendar.getInstance()
        try {
            val dateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            val date = dateFormat.parse("$h:$m $a")
            cur.time = date
            val hh = cur[Calendar.HOUR_OF_DAY]
            val mm = cur[Calendar.MINUTE]
            return HourMinute(hh, mm)
        } catch (_: Exception) {
        }
        // Fallback when parsing fails: hour 12 wraps to 0 through % 12 before AM/PM is applied,
        // and any text other than exactly AM counts as PM. toInt throws if a wheel's text is not
        // numeric.
        cur[Calendar.HOUR] = h.toInt() % 12
        cur[Calendar.MINUTE] = m.toInt()
        cur[Calendar.SECOND] = 0
        if (a == "AM") {
            cur[Calendar.AM_PM] = Calendar.AM
        } else {
            cur[Calendar.AM_PM] = Calendar.PM
        }
        val hh = cur[Calendar.HOUR_OF_DAY]
        val mm = cur[Calendar.MINUTE]
        return HourMinute(hh, mm)
    }

    /**
     * Value object for a 24-hour time; equality and the hash use both hour and minute.
     */
    class HourMinute(private val hour: Int, private val minute: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HourMinute) return false
            if (hour != other.hour) return false
            if (minute != other.minute) return false
            return true
        }

        override fun hashCode(): Int {
            var result = hour.hashCode()
            result = 31 * result + minute.hashCode()
            return result
        }

        override fun toString(): String {
            return "HMData(hour=$hour, minute=$minute)"
        }
    }

    /**
     * Inflates the wheels into this layout and applies 15 dp margins on every side before styling;
     * the final setTime() call selects the current time.
     */
    init {
        LayoutInflater.from(context).inflate(PickerLayouts.reminderPicker, this)
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = DimensionUtils.dpToPx(context, 15f)
                rightMargin = DimensionUtils.dpToPx(context, 15f)
                topMargin = DimensionUtils.dpToPx(context, 15f)
                bottomMargin = DimensionUtils.dpToPx(context, 15f)
            }
        setLayoutParams(layoutParams)
        gravity = Gravity.CENTER_HORIZONTAL

        (findCachedView(PickerIds.hourPicker) as NumberPickerView)
            .setContentNormalTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL
                )
            )
        (findCachedView(PickerIds.hourPicker) as NumberPickerView)
            .setContentSelectedTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL or Typeface.BOLD
                )
            )
        (findCachedView(PickerIds.minutePicker) as NumberPickerView)
            .setContentNormalTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL
                )
            )
        (findCachedView(PickerIds.minutePicker) as NumberPickerView)
            .setContentSelectedTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL or Typeface.BOLD
                )
            )
        (findCachedView(PickerIds.amPicker) as NumberPickerView)
            .setContentNormalTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL
                )
            )
        (findCachedView(PickerIds.amPicker) as NumberPickerView)
            .setContentSelectedTextTypeface(
                Typeface.create(
                    ResourcesCompat.getFont(context, PickerFonts.pickerFont),
                    Typeface.NORMAL or Typeface.BOLD
                )
            )

        setTime()
    }
}
