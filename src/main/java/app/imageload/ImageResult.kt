package app.imageload

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * The outcome of an image request: the image, if any, and the request it answers.
 */
abstract class ImageResult {
    abstract val drawable: Drawable?
    abstract val request: ImageRequest
}
