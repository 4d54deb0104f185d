/*
 * Fixed, fully opaque ARGB colours for the streak goal page, each written as its own literal
 * rather than as an alias of another.
 */
package designsystem

import androidx.compose.ui.graphics.Color

/** Colours of the streak goal page. */
object AppColors {
    val background = Color(0xFFF7F7F9)
    /**
     * Same literal as tagGradientStart, so changing one leaves the other as it was.
     */
    val accent = Color(0xFFFF61A8)
    val accentEnd = Color(0xFFFF779B)
    val white = Color.White
    val textPrimary = Color(0xFF191919)
    val textSecondary = Color(0xFF858585)
    val bubbleBackground = Color(0xFFFFF1F6)
    val bubbleBorder = Color(0xFFEF8BB9)
    val bubbleText = Color(0xFF2D2D2D)
    val selectedRowBackground = Color(0xFFFFF8FA)
    val selectedAccent = Color(0xFFFF4AAB)
    val rowBorder = Color(0xFFEFEFEF)
    val rowText = Color(0xFF191919)
    val iconInactive = Color(0xFF979797)
    val tagGradientStart = Color(0xFFFF61A8)
    val tagGradientEnd = Color(0xFFFF4F52)
}
