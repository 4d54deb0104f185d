package app.units

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import app.ids.R

/**
 * Gives a date picker the app's look: its day, month and year wheels are drawn in the accent
 * color (Android 10 and later, where the wheels let their text color be set).
 */
object DatePickerUtils {

    @JvmStatic
    fun applyStyle(activity: Activity, datePicker: DatePicker) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val color = ContextCompat.getColor(activity, R.color.setting_header)
        tintWheels(datePicker, color)
    }

    private fun tintWheels(view: View, color: Int) {
        if (view is NumberPicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.textColor = color
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) tintWheels(view.getChildAt(i), color)
        }
    }
}
