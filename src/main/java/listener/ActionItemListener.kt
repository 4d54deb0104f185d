package listener

import android.view.View

/**
 * Clicks on the rows of a list of T: the row itself, or one of its child views (an icon or button).
 */
interface ActionItemListener<T> {
    fun onItemClick(item: T, position: Int)

    /** A child view of the row was clicked; rows without such views never call it. */
    fun onItemViewClick(item: T, position: Int, view: View) {}
}
