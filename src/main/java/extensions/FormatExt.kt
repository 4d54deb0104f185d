package extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util.AppContextHolder
import java.math.BigDecimal

/** Calories as shown on workout cards: rounded half up to one decimal, e.g. 12.345 gives "12.3". */
fun formatCalories(calories: Double): String = calories.round(1).toString()

/** value rounded to the given places with a BigDecimal rounding mode (4 is ROUND_HALF_UP). */
fun roundDouble(value: Double, places: Int, roundingMode: Int): Double = value.round(places, roundingMode)

/** This value rounded half up to the given places, e.g. 65.27 gives 65.3. */
fun Double.roundDouble(places: Int = 1): Double = round(places, BigDecimal.ROUND_HALF_UP)

/** This value rounded half up to the given places, as text: 65.27 gives "65.3". */
fun Double.roundToString(places: Int = 1): String = roundDouble(places).toString()

/** A length in dp expressed in sp, so text keeps the size of the dp value whatever the font scale. */
fun dp2sp(dp: Float): Float {
    val metrics = AppContextHolder.getContext().resources.displayMetrics
    return dp * metrics.density / metrics.scaledDensity
}

/** Pads this view by the system bars (status bar at the top, navigation bar at the bottom and sides). */
fun View.applySystemBarInsets() {
    val start = paddingLeft
    val top = paddingTop
    val end = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(start + bars.left, top + bars.top, end + bars.right, bottom + bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
