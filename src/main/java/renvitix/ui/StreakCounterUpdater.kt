package renvitix.ui

import A1.d_2
import A1.r_2
import k0.q0_2
import kotlin.math.roundToInt

class StreakCounterUpdater(
        private val density: d_2,
        private val itemWidth: Float,
        private val countState: q0_2
) : (r_2) -> Unit {
    override fun invoke(size: r_2){
        updateCounter(size.j())
    }

    /**
     * For example, 250 / 100 gives 2.5, which rounds to 3; adding one stores 4.
     */
    private fun updateCounter(packedSize: Long){
        // The upper 32 bits of the packed size hold the width in pixels
        renvitix.ui.writeCount(countState, ((packedSize shr 32).toInt() / density.B1(itemWidth)).roundToInt() + 1)
    }
}
