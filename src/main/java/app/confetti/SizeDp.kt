/*
 * Scales size by system display density, truncating; 10 at 2.75 gives 27.
 */
package app.confetti

import android.content.res.Resources

fun Size.toPixels(): Int {
    val scale: Float = Resources.getSystem().displayMetrics.density
    return (size * scale).toInt()
}
