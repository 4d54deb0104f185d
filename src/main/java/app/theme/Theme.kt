/*
 * Builds the app-wide Material theme from a light color scheme seeded with ColorPalette.brandSoft
 * and a rounded shape set, with layout direction taken from the current locale. Screens pass their
 * UI to AppTheme and inherit all three through composition locals.
 */
package app.theme

import androidx.compose.material.Surface

import app.language.LocaleHelper

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Only these slots are set; background, error and the remaining on-colors keep the lightColors
 * defaults.
 */
private val colorScheme = lightColors(
    primary = ColorPalette.brandSoft,     // main color
    secondary = ColorPalette.brandSoft,   // accent
    secondaryVariant = ColorPalette.brandSoft,
    surface = Color.White,
    onSurface = Color.Black
)
private val shapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(15.dp)
)

@Composable
fun AppTheme(
    content: @Composable () -> Unit

) {
    val context = LocalContext.current
    // Rtl is provided when this returns true, Ltr otherwise; it is wrapped outside MaterialTheme
    // so the direction reaches all content.
    val isRtl = LocaleHelper.isRtlLanguage(context)
    CompositionLocalProvider(
        LocalLayoutDirection provides if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr
    ) {
        MaterialTheme(
            colors = colorScheme,
            shapes = shapes
        ) {

            // Paints the scheme's white surface behind content and makes onSurface, black, the
            // default content color.
            Surface {
                content()
            }
        }
    }
}
