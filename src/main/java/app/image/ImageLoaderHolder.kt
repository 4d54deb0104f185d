package app.image

import android.content.Context
import coil.ImageLoader
import coil.c

object ImageLoaderHolder {
    private var imageLoader: ImageLoader? = null
    private var imageLoaderProvider: ImageLoaderProvider? = null

    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader =
        imageLoader ?: createImageLoader(context)

    /**
     * Re-check under the lock because the unlocked read may race; only one loader is stored.
     */
    @Synchronized
    private fun createImageLoader(context: Context): ImageLoader {
        imageLoader?.let { return it }
        // Order: registered provider, then application context as provider, then c.a.
        val loader = imageLoaderProvider?.getImageLoader()
            ?: (context.applicationContext as? ImageLoaderProvider)?.getImageLoader()
            ?: c.a(context)
        // The provider is consulted once, then released.
        imageLoaderProvider = null
        return loader.also { imageLoader = it }
    }
}
