/*
 * Drawing modifiers for layout direction and shadows: autoMirror flips content horizontally only
 * in right-to-left layouts, mirror always flips it, and dropShadow paints a blurred rounded
 * rectangle behind the content.
 */
package app.compose

import android.graphics.Paint
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

fun Modifier.autoMirror() =
    composed {
        // A scaleX of -1 flips the content about its center, so it keeps its place but draws
        // reversed left to right.
        if (LocalLayoutDirection.current == LayoutDirection.Rtl) scale(scaleX = -1f, scaleY = 1f) else this
    }

fun Modifier.dropShadow(
    color: Color,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    spread: Dp = 0.dp,
    cornerRadius: Dp = 0.dp,
): Modifier =
    drawBehind {
        val paint =
            Paint().apply {
                // The fill is transparent, so only the shadow layer shows and the rectangle itself
                // stays invisible.
                this.color = Color.Transparent.toArgb()
                // A zero blur is raised to 0.01 px because setShadowLayer removes the shadow layer
                // when the radius is 0.
                this.setShadowLayer(
                    blurRadius.toPx().coerceAtLeast(0.01f),
                    offsetX.toPx(),
                    offsetY.toPx(),
                    color.toArgb(),
                )
            }
        // Spread grows the rectangle on every side: with 4 px spread on a 100 x 50 px node, it
        // spans -4 to 104 by -4 to 54.
        val spreadPx = spread.toPx()
        val cornerRadiusPx = cornerRadius.toPx()
        drawContext.canvas.nativeCanvas.drawRoundRect(
            -spreadPx,
            -spreadPx,
            size.width + spreadPx,
            size.height + spreadPx,
            cornerRadiusPx,
            cornerRadiusPx,
            paint,
        )
    }

fun Modifier.mirror() = composed { scale(scaleX = -1f, scaleY = 1f) }
