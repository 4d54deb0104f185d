/*
 * Holds one search hit: the matched name, its id and the match span.
 */
package app.search

data class ResultItem(
    val id: Long,
    val isTag: Boolean,
    val text: String,
    val matchIndex: Int,
    val matchLength: Int
)
