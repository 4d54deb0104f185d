package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class ClipNotificationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attributeSet, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        // Clips to a large circle that touches the bottom edge, curving the bottom of the view.
        val radius = 1686f
        with(clipPath) {
            reset()
            // The center sits one radius above the bottom, so the circle's lowest point touches
            // the bottom edge. The path is rebuilt on every draw so it follows size changes.
            addCircle(width / 2f, height - radius, radius, Path.Direction.CW)
        }
        // Clipping happens before super.onDraw, so everything the card draws is cut to the circle.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
