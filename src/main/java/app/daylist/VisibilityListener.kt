/*
 * A pair of callbacks notified when something is shown or hidden.
 */
package app.daylist

interface VisibilityListener {
    fun onShow()
    fun onHide()
}
