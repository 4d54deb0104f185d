package textstyle

import android.widget.TextView

/**
 * Puts the text on the given background drawable, padded on every side by the given dimension.
 */
fun TextView.style(backgroundRes: Int, paddingRes: Int) {
    setBackgroundResource(backgroundRes)
    val padding = resources.getDimensionPixelSize(paddingRes)
    setPadding(padding, padding, padding, padding)
}
