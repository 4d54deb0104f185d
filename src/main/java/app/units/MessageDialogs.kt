/*
 * Forwards alert requests to whatever handler AlertHandlerHolder returns; when it returns null,
 * nothing is shown and no error is raised.
 */
package app.units

import alerts.AlertHandlerHolder
import android.content.Context

object MessageDialogs {
    @JvmStatic
    fun showAlert(context: Context, title: String, detail: String) {
        val m = AlertHandlerHolder.getHandler()
        m?.showAlert(context, title, detail)
    }

    @JvmStatic
    fun showCheckAlert(title: String, detail: String, checkValue: String) {
        val m = AlertHandlerHolder.getHandler()
        m?.showCheckAlert(title, detail, checkValue)
    }
}
