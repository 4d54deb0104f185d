package app.search

/**
 * loading becomes true once the catalog has loaded; groups stays null until then.
 */
data class SearchState(
    val query: String = "",
    val loading: Boolean = false,
    val groups: List<TagGroup>? = null,
    val results: List<ResultItem>? = null,
    val isEmpty: Boolean = false
)
