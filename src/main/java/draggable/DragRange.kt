package draggable

/**
 * The adapter positions, start to end inclusive, an item may be dragged within.
 */
class DragRange(val start: Int, val end: Int) {
    fun contains(position: Int): Boolean = position in start..end
}
