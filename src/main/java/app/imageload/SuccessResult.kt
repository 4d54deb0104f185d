package app.imageload

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.request.ImageRequest

/**
 * A [ImageResult] that represents a successful request.
 *
 * @param drawable The result image.
 * @param request Original request.
 * @param dataSource The data source that the image was loaded from.
 * @param memoryCacheKey The [memoryCacheKey] used to store this image in memory.
 * @param diskCacheKey The [diskCacheKey] used to store this image on disk.
 * @param isSampled If 'true', this image was sampled and loaded into memory smaller than its full
 *   size.
 * @param isPlaceholderCached Whether the placeholder was cached.
 */
class SuccessResult(
        override val drawable: Drawable,
        override val request: ImageRequest,
        val dataSource: DataSource,
        private val memoryCacheKey: MemoryCache.Key?,
        private val diskCacheKey: String?,
        private val isSampled: Boolean,
        val isPlaceholderCached: Boolean
) : ImageResult() {

    /**
     * Every constructor field counts, including the private cache keys and isSampled, so results
     * that differ only in a cache key are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SuccessResult &&
                this.drawable == other.drawable &&
                this.request == other.request &&
                this.dataSource == other.dataSource &&
                this.memoryCacheKey == other.memoryCacheKey &&
                this.diskCacheKey == other.diskCacheKey &&
                this.isSampled == other.isSampled &&
                this.isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Uses the same fields as equals, combined with the multiplier 31, and a null cache key adds
     * 0. Add any new field to both methods.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
