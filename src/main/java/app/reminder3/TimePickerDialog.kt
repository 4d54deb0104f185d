/*
 * A bottom sheet with hour and minute wheels that returns the picked time through callback only
 * when Confirm is pressed. The wheels write each change straight into hour and minute, so Confirm
 * reads the last values shown. The close icon, Back and outside touches dismiss without calling
 * back. requestCode only tags the show and click analytics events.
 */
package app.reminder3

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import androidx.core.lg.view.BaseBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ids.LayoutIds
import app.ids.ResourceIds
import app.ids.ViewIds
import app.language.LocaleHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

class TimePickerDialog(
    context: Context,
    initialHour: Int?,
    initialMinute: Int?,
    private val requestCode: Int,
    private val callback: ((hour: Int, minute: Int) -> Unit)?
) : BaseBottomSheetDialog(context) {

    companion object

    /**
     * Starting values are clamped to the wheel ranges, and 20:00 is used when they are null. For
     * example, 25 and -3 become 23 and 0.
     */
    private var hour: Int = initialHour?.coerceIn(0, 23) ?: 20
    private var minute: Int = initialMinute?.coerceIn(0, 59) ?: 0

    /**
     * Created on first use in setupPickers and shared by both wheels for normal and selected text.
     */
    private val typeface: Typeface by lazy { createTypeface(context) }

    /**
     * Declared before init, as are hour and minute, so init sees both the inflated view and the
     * clamped values.
     */
    private val view: View = layoutInflater.inflate(
        if (LocaleHelper.isRtlLanguage(context)) LayoutIds.timePickerRtl
        else LayoutIds.timePicker, null
    )

    init {
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        setupPickers()

        val parent = view.parent as View
        BottomSheetBehavior.from(parent).also { setBehavior(it) }
    }

    private fun setupPickers() {
        AppEventSender.sendEvent("time_scroller_show", "$requestCode")
        // If the chosen layout lacks any of these four views, the non-null assertions throw during
        // construction.
        view.findViewById<NumberPickerView>(ViewIds.hourPicker)!!.apply {
            minValue = 0
            maxValue = 23
            value = hour
            setContentNormalTextTypeface(typeface)
            setContentSelectedTextTypeface(typeface)
            setOnValueChangedListener { picker, oldVal, newVal -> onHourChanged(picker, oldVal, newVal) }
        }

        view.findViewById<NumberPickerView>(ViewIds.minutePicker)!!.apply {
            minValue = 0
            maxValue = 59
            value = minute
            setContentNormalTextTypeface(typeface)
            setContentSelectedTextTypeface(typeface)
            setOnValueChangedListener { picker, oldVal, newVal -> onMinuteChanged(picker, oldVal, newVal) }
        }

        view.findViewById<AppCompatImageView>(ViewIds.timeClose)!!.setOnClickListener { onCancelClick(it) }
        view.findViewById<AppCompatTextView>(ViewIds.timeConfirm)!!.setOnClickListener { onConfirmClick(it) }
    }

    private fun onHourChanged(view: NumberPickerView, oldValue: Int, newValue: Int) {
        hour = newValue
    }

    private fun onMinuteChanged(view: NumberPickerView, oldValue: Int, newValue: Int) {
        minute = newValue
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // The callback runs before logging and dismissal. The event label joins the getStartHour
        // result and requestCode with an ampersand.
        callback?.invoke(hour, minute)
        AppEventSender.sendEvent(
            "time_scroller_click",
            AnalyticsLabels.getStartHour(hour, minute).toString() + "&" + requestCode
        )
        dismiss()
    }

    private fun createTypeface(context: Context): Typeface {
        return Typeface.create(context.getString(ResourceIds.pickerFont), Typeface.NORMAL)
    }
}
