/*
 * Text-shrink settings: by default, a 6 sp floor and 0.5 sp steps.
 */
package autosize

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class AutoSizeConstraint2(
    val min: TextUnit = 6.sp,
    val reduceMode: ReduceMode = ReduceMode.Sp(
        0.5f
    ),
    val fitMaxWord: Boolean = false,
)
