package listeners

import androidx.recyclerview.widget.RecyclerView

/** A press went down on a row's drag handle: the holder to drag. */
fun interface SwipeTouchListener {
    fun onTouchDown(holder: RecyclerView.ViewHolder)
}
