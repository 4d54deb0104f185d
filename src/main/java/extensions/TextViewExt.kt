/*
 * Underlines TextViews and auto-sizes their text uniformly, from the view's configured minimum up
 * to a given or configured maximum, after first resetting the text to that maximum.
 */
package extensions

import android.graphics.Paint
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

fun TextView.autoSizeText(maxTextSize: Int?) {
    val maxSize = maxTextSize ?: TextViewCompat.getAutoSizeMaxTextSize(this)
    val minSize = TextViewCompat.getAutoSizeMinTextSize(this)
    // Does nothing when the size range is empty or inverted.
    if (maxSize <= minSize) return
    // Auto-size is turned off first so the fixed maximum size can be applied; the uniform
    // configuration is posted so it runs on a later main-thread turn.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize.toFloat())
    post { applyAutoSize(minSize, maxSize, 1) }
}

private fun TextView.applyAutoSize(minSize: Int, maxSize: Int, granularity: Int) {
    try {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            minSize,
            maxSize,
            granularity,
            TypedValue.COMPLEX_UNIT_PX
        )
    } catch (e: Exception) { e.printStackTrace() }
}

fun TextView.setUnderline() {
    // Assigning flags replaces every other paint flag, so antialiasing has to be turned back on
    // afterwards.
    paint.flags = Paint.UNDERLINE_TEXT_FLAG
    paint.isAntiAlias = true
}
