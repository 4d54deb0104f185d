/*
 * Builds three single-font FontFamily values from FontIds resources once, on first use of the
 * object, and returns those same instances to every caller.
 */
package app.ui.typography

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.ids.FontIds

object FontFamilies {
    private val fontMedium = FontFamily(Font(
        resId = FontIds.medium
    ))
    private val fontRegular = FontFamily(Font(
        resId = FontIds.regular
    ))
    private val fontBold = FontFamily(Font(
        resId = FontIds.bold
    ))

    fun getMedium() = fontMedium

    fun getBold() = fontBold

    fun getRegular() = fontRegular
}
