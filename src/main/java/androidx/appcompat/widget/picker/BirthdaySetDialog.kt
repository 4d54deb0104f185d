/*
 * Bottom-sheet dialog that lets the user pick a birthday on a CalendarPickerView and hands the
 * chosen time in milliseconds to onConfirm. The init block inflates the layout and passes it to
 * setContentView, where the sheet callback, year bounds, start date and button listeners are wired
 * up. selectedTime follows the picker and is read only when confirm is tapped.
 */
package androidx.appcompat.widget.picker

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import java.util.GregorianCalendar
import pickerres.Ids
import pickerres.Layouts
import range.WeightRange

class BirthdaySetDialog(
    context: Context,
    private var birthDayTime: Long = 0,
    private var yearRange: WeightRange = WeightRange(1950, 2099),
    private val onConfirm: ((time: Long) -> Unit)? = null
) :
    WorkoutBottomSheetDialog(context) {

    private var selectedTime: Long = 0
    private var confirmed: Boolean = false

    init {
        val inflater = layoutInflater
        val contentView = inflater.inflate(Layouts.birthdaySetDialog, null)
        setContentView(contentView)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        val parent = view.parent
        // The sheet behavior lives on the content view's parent, so this cast needs the super call
        // to have attached the view first.
        val parentView = parent as View
        val behavior = BottomSheetBehavior.from(parentView)
        behavior.n0(SheetCallback(behavior))
        findViewById<CalendarPickerView>(Ids.calendarPicker).setYearStart(yearRange.first())
        findViewById<CalendarPickerView>(Ids.calendarPicker).setYearEnd(yearRange.last())

        // A zero time means no birthday is set, so 1 January 1990 is used. GregorianCalendar
        // counts months from 0, while setDate takes 1-based months, hence 0 here and 1 below.
        if (birthDayTime == 0L) {
            selectedTime = GregorianCalendar(1990, 0, 1).getTimeInMillis()
            findViewById<CalendarPickerView>(Ids.calendarPicker).setDate(1990, 1, 1)
        } else {
            var calendar = Calendar.getInstance()
            calendar.setTimeInMillis(birthDayTime)
            selectedTime = birthDayTime
            // Example: a stored time in March gives Calendar.MONTH 2, which is passed to the
            // picker as month 3.
            findViewById<CalendarPickerView>(Ids.calendarPicker).setDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }

        findViewById<CalendarPickerView>(Ids.calendarPicker).setOnDateChangedListener(object : CalendarPickerView.OnDateChangedListener {
            public override fun onDateChanged(calendarData: CalendarPickerView.CalendarData) {
                // Takes calendar2 from the picker data. Confirming without moving the picker
                // returns the initial time.
                selectedTime = calendarData.calendar2.getTimeInMillis()
            }
        })


        findViewById<TextView>(Ids.tvCancel).setOnClickListener { v ->
            run {

                dismiss()
            }
        }

        // Cancel dismisses without calling onConfirm; confirm reports selectedTime first and then
        // dismisses.
        findViewById<TextView>(Ids.tvConfirm).setOnClickListener { v ->
            run {

                confirmed = true
                onConfirm?.invoke(selectedTime)
                dismiss()

            }
        }
    }
}
