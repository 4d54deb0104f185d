package app.cache.key

import coil.request.Options

/**
 * A interface that converts the [data] to a String key for using as a
 * memory cache key and disk cache key.
 *
 */
interface KeyGenerator<T> {

    /**
     * Nullable return type; every implementation shown here returns a non-null key.
     */
    fun generateKey(data: T, options: Options): String?
}
