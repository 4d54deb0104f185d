/*
 * Fixed Compose colours for the debug screens. Many are aliases, so changing primary also changes
 * accent, accentMuted, accentTrack and cursor, and changing outline changes three others.
 */
package debug.components

import androidx.compose.ui.graphics.Color

/** Colors of the developer screens' rows, cards and inputs. */
object DebugColors {
    val primary = Color(0xFFFF61A8)
    val accent = primary
    /**
     * This is primary with alpha 0.4, with its other channels unchanged.
     */
    val accentMuted = primary.copy(alpha = 0.4f)
    val accentTrack = accentMuted
    val textPrimary = Color(0xFF212121)
    val textSecondary = Color(0xFF757575)
    val surface = Color.White
    val surfaceDim = Color(0xFFF2F2F2)
    val cardBackground = Color(0xFFF8F8F8)
    val outline = Color(0xFFDDDDDD)
    val thumb = Color.White
    val switchThumbOff = thumb
    val switchTrackOff = outline
    val progressTrack = outline
    val inputBackground = Color.White
    val inputBorder = outline
    val cursor = primary
}
