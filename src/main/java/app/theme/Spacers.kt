package app.theme

import androidx.compose.foundation.layout.RowScope

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun HorizontalSpacer(width: Dp, modifier: Modifier = Modifier) {
    Spacer(modifier = modifier.width(width))
}

@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier = Modifier) {
    Spacer(modifier = modifier.height(height))
}

/**
 * Declared on RowScope so weight resolves only within that receiver; the caller's modifier is applied
 * before the weight.
 */
@Composable
fun RowScope.WeightSpacer(
    weight: Float,
    modifier: Modifier = Modifier
) {
    Spacer(modifier = modifier.weight(weight))
}
