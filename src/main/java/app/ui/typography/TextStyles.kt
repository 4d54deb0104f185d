/*
 * Defines six shared Compose TextStyle values that agree on zero letter spacing, no hyphenation,
 * no font padding and centered, untrimmed line height, and differ only in font family and weight.
 * None of them sets fontSize or lineHeight. Reading any of them first initializes FontFamilies,
 * whose resource-backed families three of the styles use.
 */
package app.ui.typography

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

object TextStyles {
    /**
     * Body uses the medium resource font; with includeFontPadding false, the platform's extra top
     * and bottom font padding is dropped, so text height follows the line height style.
     */
    val bodyStyle = TextStyle(
        fontFamily = FontFamilies.getMedium(),
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Caption takes the bold resource font, so its boldness comes from the font file rather than
     * from a fontWeight setting.
     */
    val captionStyle = TextStyle(
        fontFamily = FontFamilies.getBold(),
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Headline, overline and title share FontFamily.Default and differ only by fontWeight. Body,
     * caption and label use resource fonts from FontFamilies and leave fontWeight unset.
     */
    val headlineStyle = TextStyle(
        fontFamily = FontFamily.Default,
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        fontWeight = FontWeight.Bold,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Label uses the regular resource font; as with body and caption, its weight comes only from
     * the font file.
     */
    val labelStyle = TextStyle(
        fontFamily = FontFamilies.getRegular(),
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Overline asks the default system family for Medium weight.
     */
    val overlineStyle = TextStyle(
        fontFamily = FontFamily.Default,
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        fontWeight = FontWeight.Medium,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Title's SemiBold sits between overline's Medium and headline's Bold among the three
     * default-family styles.
     */
    val titleStyle = TextStyle(
        fontFamily = FontFamily.Default,
        letterSpacing = 0.sp,
        hyphens = Hyphens.None,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        fontWeight = FontWeight.SemiBold,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
}
