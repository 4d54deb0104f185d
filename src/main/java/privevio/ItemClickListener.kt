/*
 * Callback receiving the tapped item; ActionPlayAdapter passes the clicked exercise.
 */
package privevio

interface ItemClickListener<T> {
    fun onItemClick(item: T)
}
