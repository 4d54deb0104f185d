/*
 * Adapts an ActionModeHandler to the platform ActionMode.Callback2 by forwarding each callback to
 * it, dropping arguments the handler does not take.
 */
package textactions

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

internal class ActionModeCallbackWrapper(private val callback: ActionModeHandler) :
        ActionMode.Callback2() {

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) =
          callback.onActionItemClicked(mode, item)

  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) =
          callback.onCreateActionMode(mode, menu)

  override fun onDestroyActionMode(mode: ActionMode?) {
    callback.onDestroyActionMode()
  }

  /**
   * Copies the handler's contentRect into outRect with toInt on each edge, so a fractional edge
   * such as 10.7 becomes 10; a null outRect is left untouched.
   */
  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    val bounds = callback.contentRect
    outRect?.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) =
          callback.onPrepareActionMode(mode, menu)
}
