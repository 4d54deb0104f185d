/*
 * Lazily builds one Coil ImageLoader and keeps it for every later call. getImageLoader reads the
 * cached field without locking, while creation is synchronized and rechecks the field so that
 * concurrent first callers get the same loader.
 */
package app.image

import android.content.Context
import coil.ImageLoader

object ImageLoaderHolder {
    private var imageLoader: ImageLoader? = null
    private var imageLoaderProvider: ImageLoaderProvider? = null

    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader =
        imageLoader ?: createImageLoader(context)

    @Synchronized
    private fun createImageLoader(context: Context): ImageLoader {
        imageLoader?.let { return it }
        // Order: registered provider, then application context as provider, then a default loader.
        val loader = imageLoaderProvider?.getImageLoader()
            ?: (context.applicationContext as? ImageLoaderProvider)?.getImageLoader()
            ?: ImageLoader(context)
        // Once a loader is cached, creation returns early, so the provider is not needed again.
        imageLoaderProvider = null
        return loader.also { imageLoader = it }
    }
}
