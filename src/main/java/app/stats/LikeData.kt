/*
 * Holds a like state per id in a mutable map, empty by default.
 */
package app.stats

data class LikeData(
    val likeMap: HashMap<Int, Int> = hashMapOf(),
)
