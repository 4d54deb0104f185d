package util

object MapUtils {

    /** True for a map with at least one entry; null counts as empty. */
    @JvmStatic
    fun isNotEmpty(map: Map<*, *>?): Boolean = !map.isNullOrEmpty()
}
