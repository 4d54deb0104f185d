/*
 * Tells a composable whether the ambient layout direction is right-to-left.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun isRtl() = LocalLayoutDirection.current == LayoutDirection.Rtl
