/*
 * Holds the app's fixed colors as properties of one object, so every caller reads the same Color
 * values without building a theme. Most entries are literal ARGB values. The alpha groups are
 * derived from brandSoft, onBackground and onSurfaceVariant with copy(alpha = ...), which keeps
 * the base color's RGB and replaces only its opacity. Theme.kt feeds brandSoft into the Material
 * color scheme, while screens read the public entries directly.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object ColorPalette {

    // Primary brand color
    val brandSoft = Color(0xFFFF61A8)

    /**
     * Same ARGB literal as brandSoft but declared separately, so editing brandSoft leaves this
     * value unchanged.
     */
    private val surfaceTint = Color(0xFFFF61A8)

    // Primary with alpha variations
    private val primaryAlpha10 = brandSoft.copy(alpha = 0.1f)
    private val primaryAlpha15 = brandSoft.copy(alpha = 0.15f)
    private val primaryAlpha20 = brandSoft.copy(alpha = 0.20f)
    private val primaryAlpha25 = brandSoft.copy(alpha = 0.25f)
    private val primaryAlpha50 = brandSoft.copy(alpha = 0.5f)

    // Base colors
    val onSurface = Color.Black
    /**
     * Also black, so the whole onSurfaceAlpha family below is black at varying opacity, and
     * changing this line recolors that family and streakTextColor.
     */
    val onSurfaceVariant = Color.Black
    val onBackground = Color.White
    private val outline = Color.LightGray
    private val scrim = Color.DarkGray

    // onBackground with alpha variations
    private val secondaryAlpha10 = onBackground.copy(alpha = 0.1f)
    private val secondaryAlpha20 = onBackground.copy(alpha = 0.2f)
    private val secondaryAlpha26 = onBackground.copy(alpha = 0.26f)
    private val secondaryAlpha30 = onBackground.copy(alpha = 0.3f)
    private val secondaryAlpha50 = onBackground.copy(alpha = 0.5f)
    private val secondaryAlpha60 = onBackground.copy(alpha = 0.6f)
    private val secondaryAlpha70 = onBackground.copy(alpha = 0.7f)
    val secondaryAlpha80 = onBackground.copy(alpha = 0.8f)

    // onSurfaceVariant with alpha variants
    private val onSurfaceAlpha10 = onSurfaceVariant.copy(alpha = 0.1f)
    val onSurfaceAlpha20 = onSurfaceVariant.copy(alpha = 0.2f)
    private val onSurfaceAlpha30 = onSurfaceVariant.copy(alpha = 0.3f)
    val onSurfaceAlpha40 = onSurfaceVariant.copy(alpha=0.4f)
    val onSurfaceAlpha45 = onSurfaceVariant.copy(alpha=0.45f)
    val onSurfaceAlpha50 = onSurfaceVariant.copy(alpha = 0.5f)
    val onSurfaceAlpha60 = onSurfaceVariant.copy(alpha = 0.6f)
    val onSurfaceAlpha70 = onSurfaceVariant.copy(alpha=0.7f)
    val onSurfaceAlpha80 = onSurfaceVariant.copy(alpha = 0.8f)
    val onSurfaceAlpha87 = onSurfaceVariant.copy(alpha = 0.87f)
    val onSurfaceAlpha90 = onSurfaceVariant.copy(alpha = 0.9f)

    // UI element colors
    val cardSurface = Color(0xFFED6CA6)
    /**
     * The leading byte is alpha: 0x33 is 51/255, about 20%, so this is cardSurface's RGB at
     * roughly one fifth opacity; checkboxColor applies the same alpha to radioColor's RGB.
     */
    val accentColor = Color(0x33ED6CA6)
    val brandAccent = Color(0xFF858585)

    val dividerColor = Color(0xFFEFEFEF)
    val errorContainer = Color(0xFF131313)
    val tertiaryContainer = Color(0xFFEF8BB9)

    val fabColor = Color(0xFF201E1E)
    val appBarColor = Color(0x33979797)
    /**
     * 0x4D is 77/255, about 30% alpha, against about 20% (0x33) for appBarColor on the same grey
     * RGB.
     */
    val dockColor = Color(0x4D979797)
    val navColor = Color(0xFF2D2D2D)
    val bannerColor = Color(0xFF656ACE)
    val dialogColor = Color(0xFFF4F5F8)
    val menuColor = Color(0xFFE3E3E3)
    val radioColor = Color(0xFFEE7FB3)
    val checkboxColor = Color(0x33EE7FB3)
    val switchOff = Color(0xFF040404)
    val progressColor = Color(0xFFFE61A8)
    val sliderTrack = Color(0xFFFF779B)
    val toggleOn = Color(0xFF4178F8)
    val snackbarColor = Color(0xFF979797)
    val tooltipColor = Color(0xFF3D72F8)
    val badgeColor = Color(0xFF71B8FF)
    val linkColor = Color(0xFFF7F7F9)
    val iconTint = Color(0xFFFFF1F6)
    val rippleColor = Color(0xFFFFF8FA)
    val chipColor = Color(0xFFFF4AAB)

    val focusColor = Color(0xFFFF4F52)
    val disabledColor = Color(0xFF191919)
    val pressedColor = Color(0xFF888888)
    val selectedColor = Color(0xFFFFF2F4)
    val infoColor = Color(0xFFFF7C7E)
    val highlightColor = Color(0xFFFF489B)

    val shadowColor = Color(0xFF7F3313)
    val overlayColor = Color(0xFFF1DBDF)

    /**
     * 0x99 is 153/255, about 60% alpha; successColor reuses this RGB at 0x4D, about 30%.
     */
    val surfaceDim = Color(0x99FFE2EB)

    val successColor = Color(0x4DFFE2EB)
    val warningColor = Color(0x4DA7B4B9)

    val primaryContainer = Color(0xB3AFAFAF)
    val secondaryContainer = Color(0x1AAFAFAF)

    // Streak-goal progress track (StreakGoalProgress): track, fill gradient, numbers on the icons
    val trackBackground = Color(0xFFF1E4EA)
    val progressStart = Color(0xFFFF9CC8)
    val progressEnd = Color(0xFFFF4990)
    val iconNumber = Color(0xFF8C8C8C)
    val goalNumber = Color.White

    // Day-streak screen: best-days line and the freeze count on its pink chip
    val streakTextColor = onSurfaceAlpha70
    val freezeTextColor = Color.White

    // Plan-difficulty preview: the raised and lowered values, the "before" column
    val increaseAccent = Color(0xFFFF61A8)
    val increaseHighlight = Color(0xFFFF3D8B)
    val decreaseAccent = Color(0xFF4178F8)
    val beforeListBackground = Color(0xFFF4F5F8)
}
