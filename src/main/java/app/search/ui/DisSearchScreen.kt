/*
 * Draws the search screen from a SearchState and reports every user action to the caller as a
 * SearchEvent through onEvent. The screen keeps no state of its own, so the text in the field is
 * always state.query. A typed change therefore shows only after the caller feeds the new query
 * back. A top row holds the back icon, the query field and a clear mark. Below it, one lazy list
 * shows either the tag groups or the results, depending on whether the query is empty.
 */
package app.search.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.search.SearchEvent
import app.search.SearchState
import explore.ui.DisStrings

/**
 * The search screen: a query field; with no query the catalog's tag groups, otherwise the
 * workouts and collections whose names hold the query.
 */
@Composable
fun DisSearchScreen(state: SearchState, onEvent: (SearchEvent) -> Unit) {
    val context = LocalContext.current
    // With no key, remember loads the string map on first composition and keeps it across
    // recompositions, so it is not reloaded if the context changes.
    val strings = remember { DisStrings.load(context).map }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(DrawableRes.ArrowBack),
                contentDescription = null,
                modifier = Modifier.size(24.dp).clickable { onEvent(SearchEvent.Back) },
            )
            // The field is controlled: keystrokes only send QueryChanged, the search key sends
            // ImeSearch, and the hint is drawn only while the query is empty.
            BasicTextField(
                value = state.query,
                onValueChange = { onEvent(SearchEvent.QueryChanged(it)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onEvent(SearchEvent.ImeSearch) }),
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                decorationBox = { field ->
                    if (state.query.isEmpty()) Text(stringResource(ResourceIds.searchHint), fontSize = 17.sp)
                    field()
                },
            )
            // Uses the same empty-query test as the list below, so the clear mark appears exactly
            // when results replace the tag groups.
            if (state.query.isNotEmpty()) {
                Text("✕", modifier = Modifier.clickable { onEvent(SearchEvent.ClearSearch) })
            }
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            if (state.query.isEmpty()) {
                // A null groups list shows nothing. Each group adds one title item, then one item
                // per tag, so groups with 3 and 2 tags give 7 rows.
                state.groups.orEmpty().forEach { group ->
                    item {
                        Text(DisStrings.translate(strings, group.title), fontSize = 18.sp, modifier = Modifier.padding(top = 16.dp))
                    }
                    items(group.tags) { tag ->
                        Text(tag.text, modifier = Modifier.fillMaxWidth().clickable { onEvent(SearchEvent.TagClicked(tag)) }.padding(vertical = 8.dp))
                    }
                }
            } else {
                // A null results list shows an empty list with no placeholder message.
                items(state.results.orEmpty()) { result ->
                    Text(result.text, modifier = Modifier.fillMaxWidth().clickable { onEvent(SearchEvent.ResultClicked(result)) }.padding(vertical = 10.dp))
                }
            }
        }
    }
}
