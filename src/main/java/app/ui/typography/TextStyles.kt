package app.ui.typography

import A1.w_2
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.text.style.C_2
import app.text.style.Z_2
import t1.d_2
import t1.g_2

object TextStyles {
    /**
     * All six styles share the same letterSpacing, hyphens, platformStyle and lineHeightStyle
     * arguments; only the fontFamily and fontWeight arguments differ.
     */
    private val bodyStyle = Z_2(
        fontFamily = FontFamilies.getMedium(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    /**
     * Caption takes the bold resource family, so unlike headline it sets no fontWeight.
     */
    private val captionStyle = Z_2(
        fontFamily = FontFamilies.getBold(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    /**
     * Headline, overline and title share FontFamily.b.b() and differ only by fontWeight. Body,
     * caption and label use resource fonts from FontFamilies and leave fontWeight unset.
     */
    private val headlineStyle = Z_2(
        fontFamily = FontFamily.b.b(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        fontWeight = FontWeight.b.e(),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    private val labelStyle = Z_2(
        fontFamily = FontFamilies.getRegular(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    private val overlineStyle = Z_2(
        fontFamily = FontFamily.b.b(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        fontWeight = FontWeight.b.a(),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    private val titleStyle = Z_2(
        fontFamily = FontFamily.b.b(),
        letterSpacing = w_2.f(0),
        hyphens = d_2.b.a(),
        platformStyle = C_2(false),
        fontWeight = FontWeight.b.d(),
        lineHeightStyle = g_2(
            alignment = g_2.a_2.b.a(),
            trim = g_2.d_2.b.b()
        )
    )

    /**
     * Getters return the instance built at object init, so every caller shares it.
     */
    fun getOverlineStyle() = overlineStyle

    fun getLabelStyle() = labelStyle

    fun getCaptionStyle() = captionStyle

    fun getTitleStyle() = titleStyle

    fun getHeadlineStyle() = headlineStyle

    fun getBodyStyle() = bodyStyle
}
