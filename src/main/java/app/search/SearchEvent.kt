/*
 * Inputs the search screen sends to SearchViewModel.handleEvent; SubmitQuery and ImeSearch run the
 * same action, and Init loads the catalog.
 */
package app.search

sealed interface SearchEvent {
    data object Init : SearchEvent
    data class QueryChanged(val query: String) : SearchEvent
    data object SubmitQuery : SearchEvent
    data object ClearSearch : SearchEvent
    data object ImeSearch : SearchEvent
    data class ResultClicked(val item: ResultItem) : SearchEvent
    data class TagClicked(val item: TagItem) : SearchEvent
    data class RecordSearch(val query: String) : SearchEvent
    data object Back : SearchEvent
}
