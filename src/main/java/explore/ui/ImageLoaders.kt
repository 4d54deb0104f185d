/*
 * Keeps one process-wide Coil ImageLoader for explore images. It is built on first request and
 * reused after that, with a fetcher for ZoeAssetKey models and a bounded memory cache.
 */
package explore.ui

import android.content.Context
import coil.ComponentRegistry
import coil.ImageLoader
import coil.memory.MemoryCache

internal object ImageLoaders {
    @Volatile
    private var imageLoader: ImageLoader? = null

    /**
     * Lazily-initialized image loader for explore assets, built once on the application
     * context.
     */
    fun getImageLoader(context: Context): ImageLoader {
        // This is double-checked locking. The volatile read skips the lock once the loader exists,
        // and the second read inside synchronized stops two threads from both building one.
        val loader =
            imageLoader ?: synchronized(this) {
                imageLoader
                    ?: buildImageLoader(context.applicationContext).also { imageLoader = it }
            }
        return loader
    }

    private fun buildImageLoader(context: Context): ImageLoader {
        val builder = ImageLoader.Builder(context)
        val componentsBuilder = ComponentRegistry.Builder()
        // Registers the fetcher for ZoeAssetKey, the model type that ExploreImage passes to
        // AsyncImage.
        componentsBuilder.add(ZoeAssetFetcher.Factory(), ZoeAssetKey::class.java)
        return builder
            .components(componentsBuilder.build())
            .memoryCache { newMemoryCache(context) }
            .crossfade(false)
            .build()
    }

    /**
     * Caps the memory cache at 20 percent (0.2) of the app's available memory.
     */
    private fun newMemoryCache(context: Context): MemoryCache = MemoryCache.Builder(context).maxSizePercent(0.2).build()
}
