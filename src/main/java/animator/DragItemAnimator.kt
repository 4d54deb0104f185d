package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator for drag-sorted lists: moves animate, but rows rebound in place (a switch
 * toggled) do not cross-fade.
 */
class DragItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
