package explore.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage

/**
 * Loads an image URL with Coil through the shared [ImageLoaders] loader.
 *
 * The optional [shape] is applied as [Modifier.clip] and [color] fills the background as well
 * as the placeholder and error states. An empty URL draws only the background.
 */
@Composable
internal fun ExploreImage(
    url: String?,
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    color: Color = Color.Transparent,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Clipping first makes the background fill follow the shape.
    val clipped = if (shape != null) modifier.clip(shape) else modifier
    val final = clipped.background(color)
    // A null or empty URL skips the loader entirely and draws only the shaped background.
    if (url.isNullOrEmpty()) {
        Box(final)
        return
    }
    val context = LocalContext.current
    // The same plain colour serves as placeholder and error, so a failed load looks like one still
    // in progress.
    val painter = ColorPainter(color)
    // The URL is wrapped in ZoeAssetKey so the fetcher registered for that type handles it.
    AsyncImage(
        model = ZoeAssetKey(url),
        contentDescription = null,
        imageLoader = ImageLoaders.getImageLoader(context),
        modifier = final,
        placeholder = painter,
        error = painter,
        contentScale = contentScale,
    )
}
