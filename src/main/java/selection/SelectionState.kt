package selection

import android.view.View
import android.widget.ImageView

/**
 * Which adapter positions are selected (expanded). In single mode selecting a row deselects the
 * one selected before; in multiple mode rows toggle on their own.
 */
class SelectionState<H : SelectableHolder> {
    private val selected = LinkedHashSet<Int>()
    private var allowMultiple = false

    fun setAllowMultiple(allowMultiple: Boolean) {
        this.allowMultiple = allowMultiple
    }

    fun selectedPositions(): Set<Int> = HashSet(selected)

    fun setSelectedPositions(positions: Set<Int>) {
        selected.clear()
        if (allowMultiple) {
            selected.addAll(positions)
        } else {
            positions.firstOrNull()?.let { selected.add(it) }
        }
    }

    fun isSelected(position: Int): Boolean = selected.contains(position)

    /**
     * Flips the row at [position]. Returns the other row whose state changed with it (the row
     * deselected in single mode), or -1 when there is none.
     */
    fun toggle(position: Int): Int {
        if (selected.remove(position)) return -1
        var other = -1
        if (!allowMultiple && selected.isNotEmpty()) {
            other = selected.first()
            selected.clear()
        }
        selected.add(position)
        return other
    }

    /**
     * Shows the holder's selectable part only while the row is selected, and turns the indicator
     * icon to point down (expanded) or back.
     */
    fun bindSelection(holder: H, position: Int, indicator: ImageView?) {
        val isOn = isSelected(position)
        holder.getSelectableView()?.visibility = if (isOn) View.VISIBLE else View.GONE
        indicator?.rotation = if (isOn) 180f else 0f
    }
}
