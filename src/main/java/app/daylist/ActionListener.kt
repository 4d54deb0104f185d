/*
 * Callbacks for an action, with or without the triggering view.
 */
package app.daylist

import android.view.View

// Action Listeners
interface ActionListener {
    fun onAction()
    fun onViewAction(view: View)
}
