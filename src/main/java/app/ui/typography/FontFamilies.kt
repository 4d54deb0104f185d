package app.ui.typography

import androidx.compose.ui.text.font.Font
import app.ids.FontIds
import m1.d_2

/**
 * Each family is built once, on first access to the object, and the same instance is returned by
 * every getter.
 */
object FontFamilies {
    private val fontMedium = d_2.a(Font(
        resId = FontIds.medium
    ))
    private val fontRegular = d_2.a(Font(
        resId = FontIds.regular
    ))
    private val fontBold = d_2.a(Font(
        resId = FontIds.bold
    ))

    fun getMedium() = fontMedium

    fun getBold() = fontBold

    fun getRegular() = fontRegular
}
