/*
 * Declares a named, suspending bitmap transform sized to a Coil target.
 */
package app.bitmap

import android.graphics.Bitmap
import coil.size.Size

interface BitmapTransformation {
  val cacheKey: String
  
  suspend fun transform(input: Bitmap, size: Size): Bitmap?
}
