package image

import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Effects drawn over a loaded image: applyOverlay lays the drawable res over the view.
 */
object ImageEffects {
    fun applyOverlay(view: ImageView, overlayRes: Int, radius: Float) {
        view.foreground = ContextCompat.getDrawable(view.context, overlayRes)
    }
}
