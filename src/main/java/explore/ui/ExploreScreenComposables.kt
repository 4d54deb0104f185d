/*
 * Holds composable lambdas as values so they can be handed to lists and screens: a 24dp gap for
 * lazy list items, a header that lays an icon-and-title row over a full-width cropped background
 * image, and a private lambda that renders exploreScreen with a fixed state. The Box in the header
 * stacks its children, so the row sits on top of the background. None of the lambdas take
 * arguments; everything they show comes from resources or constants.
 */
package explore.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles
import explore.viewmodel.ExploreAction
import explore.viewmodel.ExploreFragState

internal object ExploreScreenComposables {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit =
        {
            VerticalSpacer(24.dp)
        }

    /**
     * The title text comes from an Android string resource rather than from DisStrings.
     */
    val headerLambda: @Composable () -> Unit =
        {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Background image drawn behind the header row.
                Image(
                    painter = painterResource(DrawableRes.exploreHeaderBackground),
                    contentDescription = null,
                    modifier = Modifier.zIndex(-1f).fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                )
                // Only a 14dp start padding is set, so the row's height follows the icon and title
                // while the background image keeps its own height.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is fixed at 25dp and is decorative, so it has no content
                    // description.
                    Image(
                        painter = painterResource(DrawableRes.exploreHeaderIcon),
                        contentDescription = null,
                        modifier = Modifier.size(25.dp),
                    )
                    // A 12dp horizontal spacer separates the icon from the title.
                    HorizontalSpacer(12.dp)
                    Text(
                        text = stringResource(ResourceIds.exploreHeaderTitle),
                        style =
                            TextStyles.labelStyle.copy(
                                color = ColorPalette.onBackground,
                                fontSize = 21.sp,
                            ),
                    )
                }
            }
        }

    /**
     * The state says there is no my-training entry and that the shell and catalog are loaded. The
     * translations map is the empty default, so any DisStrings.translate lookup on it returns the
     * token unchanged, for example "min" stays "min". The remembered no-op handler keeps the same
     * lambda instance across recompositions.
     */
    private val sheetLambda: @Composable () -> Unit =
        {
            val state = ExploreFragState(hasMyTraining = false, shellLoaded = true, catalogLoaded = true)
            val translations = DisStrings.defaults().map
            val onEvent = remember { { _: ExploreAction -> } }
            exploreScreen(state, translations, onEvent)
        }
}
