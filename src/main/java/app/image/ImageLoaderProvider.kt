/*
 * Supplies a Coil ImageLoader that ImageLoaderHolder looks for on the application context.
 */
package app.image

import coil.ImageLoader

interface ImageLoaderProvider {
    fun getImageLoader(): ImageLoader
}
