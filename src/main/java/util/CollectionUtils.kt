package util

object CollectionUtils {

    /** True for a collection with at least one element; null counts as empty. */
    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
}
