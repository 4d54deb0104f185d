/*
 * Recomputes how many items fit in a measured width and stores that count in shared state whenever
 * it is called with a new size.
 */
package renvitix.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class StreakCounterUpdater(
        private val density: Density,
        private val itemWidth: Float,
        private val countState: MutableIntState
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize){
        updateCounter(size.width)
    }

    private fun updateCounter(width: Int){
        // itemWidth is converted from dp to pixels; for example, 300 px over 40 px gives 7.5,
        // which rounds to 8, and adding 1 gives 9.
        countState.intValue = (width / with(density) { itemWidth.dp.toPx() }).roundToInt() + 1
    }
}
