package listeners

/** A row's remove control was tapped: the row's item and its adapter position. */
interface ActionSelectListener<T> {
    fun removeActionCallback(actionItem: T, position: Int)
}
