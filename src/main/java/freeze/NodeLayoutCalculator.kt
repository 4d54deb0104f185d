/*
 * Places three milestone nodes and a fill level on a progress bar. computeLayout chooses an
 * effective span from the plan length or the current day. Spans up to 60 days use fixed node sets,
 * and longer spans move in 30-day blocks. createFixed expresses each node and the current day as a
 * fraction of the end node.
 */
package freeze

object NodeLayoutCalculator {

    data class NodeLayout(
        val startNode: Int,
        val midNode: Int,
        val endNode: Int,
        val startFraction: Float,
        val midFraction: Float,
        val fillFraction: Float
    )

    /**
     * A zero or negative total gives 0 instead of dividing by zero.
     */
    private fun fraction(value: Int, total: Int): Float {
        if (total <= 0) return 0f
        return (value.toFloat() / total).coerceIn(0f, 1f)
    }

    fun computeLayout(currentDay: Int, totalDays: Int): NodeLayout {
        // Without a plan length, or after passing it, the current day, at least 1, sets the span.
        val effective = if (totalDays <= 0 || currentDay > totalDays) {
            if (currentDay >= 1) currentDay else 1
        } else {
            totalDays
        }

        // Example: a 10-day plan falls in the 14 tier, giving nodes 3, 7 and 14, and on day 5 a
        // fill of 5/14.
        if (effective <= 7) {
            return createFixed(2, 5, 7, currentDay)
        }
        if (effective <= 14) {
            return createFixed(3, 7, 14, currentDay)
        }
        if (effective <= 21) {
            return createFixed(7, 14, 21, currentDay)
        }
        if (effective <= 30) {
            return createFixed(14, 21, 30, currentDay)
        }
        if (effective <= 60) {
            return createFixed(21, 30, 60, currentDay)
        }

        // Beyond 60 days the nodes move in 30-day steps over a 90-day span
        val blockIndex = (effective - 1) / 30
        // Example: an effective span of 75 gives blockIndex 2 and nodes 30, 60 and 90 over a 0–90
        // window, so day 75 fills 75/90.
        val end = blockIndex * 30
        val start = end - 30
        val mid = end
        val newEnd = end + 30
        val blockStart = newEnd - 90

        val fillFraction = ((currentDay - blockStart).toFloat() / 90f).coerceIn(0f, 1f)
        return NodeLayout(start, mid, newEnd, 1f / 3f, 2f / 3f, fillFraction)
    }

    private fun createFixed(
        startNode: Int,
        midNode: Int,
        endNode: Int,
        currentDay: Int
    ): NodeLayout {
        val startFraction = fraction(startNode, endNode)
        val midFraction = fraction(midNode, endNode)
        // Negative days clamp to an empty bar, and days past the end node clamp to a full one.
        val fillFraction = fraction(currentDay.coerceAtLeast(0), endNode)

        return NodeLayout(
            startNode = startNode,
            midNode = midNode,
            endNode = endNode,
            startFraction = startFraction,
            midFraction = midFraction,
            fillFraction = fillFraction
        )
    }
}
