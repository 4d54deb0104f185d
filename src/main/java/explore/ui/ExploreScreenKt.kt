/*
 * Builds the explore screen in Compose: a fixed search bar sits above a lazy list that holds a
 * recent card, a my-training card and nine workout modules. The screen keeps no state of its own.
 * It reads everything from ExploreFragState and turns each tap into an ExploreAction sent through
 * onEvent. state.disOpt picks one of two module orders and is also passed into most modules as a
 * layout flag. state.hasMyTraining decides whether the my-training card sits above or below the
 * modules, so exactly one copy of it is shown.
 */
package explore.ui

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.workout3.BigCardBottom554
import app.workout3.FlexibilityContent
import app.workout3.ForBeginnersSection
import app.workout3.PainReliefSection
import app.workout3.PostureCorrection559
import app.workout3.TrainingGoal560
import app.workout3.renderBodyFocus
import app.workout3.renderDuration
import app.workout3.renderFatBurning
import app.ids.AppResources
import app.ui.typography.TextStyles
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import explore.viewmodel.ExploreAction
import explore.viewmodel.ExploreFragState

/**
 * Lays out a Column with the search bar and the list. Module callbacks receive disStrings
 * unchanged, and ignoreString and ignoreItem default to no-ops, so modules that call them do
 * nothing unless the caller supplies handlers.
 */
@Composable
fun exploreScreen(
    state: ExploreFragState,
    disStrings: Map<String, String>,
    onEvent: (ExploreAction) -> Unit,
    ignoreString: (String) -> Unit = {},
    ignoreItem: (String, Int, ExploreItemRef) -> Unit = { _, _, _ -> },
) {
    // Every module item gets this lambda as its onItemClick. It packs the module id, the tapped
    // index and the item reference into a single OnItemClick action.
    val onModuleClick: (String, Int, ExploreItemRef) -> Unit = { moduleId, index, item ->
        onEvent(ExploreAction.OnItemClick(moduleId, index, item))
    }
    // statusBarsPadding comes after background, so the colour fills the area behind the status bar
    // while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.onBackground)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        VerticalSpacer(height = 15.dp)

        // Always show search bar at top
        searchBar(onSearchClick = {
            onEvent(ExploreAction.OnResume)
        })

        VerticalSpacer(height = 12.dp)

        // The search bar sits outside this list, so it stays fixed while the list scrolls.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Returning from the builder lambda leaves the list empty while the search bar stays
            // visible. When isContentReady turns true, the builder runs again and adds every row.
            if (!state.isContentReady) return@LazyColumn

            // Recent section
            if (state.recentItems.isNotEmpty()) {
                // The fixed key keeps this row's identity stable when the items before or after it
                // change. A tap on an entry sends its index as OnRecentItemClick, and view-all
                // sends OnStart.
                item(key = "recent") {
                    val recentItems = state.recentItems
                    RecentCard(
                        items = recentItems,
                        onItemClick = { index ->
                            onEvent(ExploreAction.OnRecentItemClick(index))
                        },
                        onViewAllClick = {
                            onEvent(ExploreAction.OnStart)
                        },
                        modifier = Modifier.padding(start = 19.dp, end = 23.dp),
                    )
                }
            }

            // My training card above the modules
            if (state.hasMyTraining) {
                // Both spacers sit inside the keyed item, so the 20dp gap above the card and the
                // 18dp gap below it appear and vanish with it.
                item(key = "mt_top") {
                    VerticalSpacer(height = 20.dp)
                    val modifier = Modifier.padding(horizontal = 19.dp)
                    myTrainingCard(
                        onClick = {
                            onEvent(ExploreAction.OnBackPressed)
                        },
                        modifier = modifier,
                    )
                    VerticalSpacer(height = 18.dp)
                }
            } else {
                // When there is no top card, this unkeyed item still takes a slot in the list but
                // draws nothing.
                item {}
            }

            // Module order depends on state.disOpt
            val moduleIds = if (state.disOpt) {
                // Both lists hold the same nine ids, and 554, 560, 561, 553 and 557 keep their
                // places. With disOpt true, 558 and 555 swap the second and fourth slots, and 562
                // and 559 swap the fifth and seventh, giving 554, 558, 560, 555, 562 and so on.
                listOf(
                    "554", "558", "560", "555", "562", "561",
                    "559", "553", "557",
                )
            } else {
                listOf(
                    "554", "555", "560", "558", "559", "561",
                    "562", "553", "557",
                )
            }
            for (moduleId in moduleIds) {
                // LazyColumn keys must be unique, and Compose throws when a key repeats. An id
                // added here must not repeat or match "recent", "mt_top" or "mt_bot".
                item(key = moduleId) {
                    // The when has no else branch, so an id with no matching branch gives an item
                    // that draws nothing.
                    when (moduleId) {
                        "554" -> BigCardBottom554(
                            strings = disStrings,
                            entryId = state.bigCardShortId,
                            isNarrow = state.disOpt,
                            onItemClick = onModuleClick,
                            onExpose = ignoreString,
                            onShow = ignoreItem,
                        )
                        "558" -> FlexibilityContent(
                            strings = disStrings,
                            altLabels = state.disOpt,
                            prioritized = state.hasExercisedToday,
                            onItemClick = onModuleClick,
                            onTextClick = ignoreString,
                            onItemLongClick = ignoreItem,
                        )
                        "560" -> TrainingGoal560(
                            strings = disStrings,
                            isHome = state.disOpt,
                            onItemClick = onModuleClick,
                            onExpose = ignoreString,
                            onShow = ignoreItem,
                        )
                        "555" -> PainReliefSection.Content(
                            strings = disStrings,
                            reordered = state.disOpt,
                            onItemClick = onModuleClick,
                            onTextClick = ignoreString,
                            onItemSelected = ignoreItem,
                        )
                        "562" -> renderBodyFocus(
                            strings = disStrings,
                            isLowerBodyFirst = state.disOpt,
                            onItemClick = onModuleClick,
                            onStringClick = ignoreString,
                            onItemSecondary = ignoreItem,
                        )
                        "561" -> ForBeginnersSection.Content(
                            strings = disStrings,
                            reordered = state.disOpt,
                            onItemClick = onModuleClick,
                            onTextClick = ignoreString,
                            onItemSelected = ignoreItem,
                        )
                        "559" -> PostureCorrection559(
                            strings = disStrings,
                            onItemClick = onModuleClick,
                            onExpose = ignoreString,
                            onShow = ignoreItem,
                        )
                        "553" -> renderFatBurning(
                            strings = disStrings,
                            isReordered = state.disOpt,
                            onItemClick = onModuleClick,
                            onStringClick = ignoreString,
                            onItemSecondary = ignoreItem,
                        )
                        "557" -> renderDuration(
                            strings = disStrings,
                            onItemClick = onModuleClick,
                            onStringClick = ignoreString,
                            onItemSecondary = ignoreItem,
                        )
                    }
                }
            }

            // My training card below the modules
            if (!state.hasMyTraining) {
                // This mirrors the top card's condition with the opposite test, so the card shows
                // here only when it is not shown above. Its tap also sends OnBackPressed, and the
                // 34dp spacer ends the list.
                item(key = "mt_bot") {
                    val modifier = Modifier.padding(horizontal = 19.dp)
                    myTrainingCard(
                        onClick = {
                            onEvent(ExploreAction.OnBackPressed)
                        },
                        modifier = modifier,
                    )
                    VerticalSpacer(height = 34.dp)
                }
            }
        }
    }
}

/**
 * The modifier order shapes the bar. The outer 16dp padding comes before clickable and stays
 * outside the tap area. The clip comes before clickable, so the ripple stays inside the rounded
 * corners. The inner 16dp padding comes after background and insets the icon and text within the
 * coloured shape.
 */
@Composable
private fun searchBar(
    onSearchClick: () -> Unit,
) {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(37.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable(
                    onClick = onSearchClick,
                )
                .background(ColorPalette.tertiaryContainer)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and the hint text alone describes the bar.
            Image(
                painter = painterResource(AppResources.DrawableRes.searchIcon),
                contentDescription = null,
                modifier = Modifier
                    .alpha(0.9f)
                    .size(22.dp),
            )

            HorizontalSpacer(width = 14.dp)

            // The hint is plain Text, not an editable field. Tapping anywhere in the row only
            // fires onSearchClick, which the caller maps to OnResume.
            Text(
                text = stringResource(AppResources.ResourceIds.searchHint),
                color = ColorPalette.errorContainer,
                fontSize = 17.sp,
                style = TextStyles.headlineStyle,
            )
        }
    }
}

/**
 * The caller's modifier is applied first, so its horizontal padding lies outside the card's full
 * width. The clip comes before clickable, so the ripple follows the 13dp corners. The card has a
 * fixed 88dp height and an empty content block.
 */
@Composable
private fun myTrainingCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(88.dp)
            .clip(RoundedCornerShape(13.dp))
            .clickable(
                onClick = onClick,
            ),
    ) {
    }
}
