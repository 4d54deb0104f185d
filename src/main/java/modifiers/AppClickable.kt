/*
 * appClickable passes onClick to Compose's clickable and leaves its other options at their
 * defaults.
 */
package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

fun Modifier.appClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
