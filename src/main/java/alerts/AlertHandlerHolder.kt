package alerts

import android.content.Context

/**
 * Receives the debug alerts that screens raise through app.units.MessageDialogs (a title and a
 * detail, or a check value). Release builds install none.
 */
interface AlertHandler {
    fun showAlert(context: Context, title: String, detail: String)

    fun showCheckAlert(title: String, detail: String, checkValue: String)
}

/**
 * Holds the installed AlertHandler; getHandler is null until setHandler is called.
 */
object AlertHandlerHolder {
    @Volatile
    private var handler: AlertHandler? = null

    @JvmStatic
    fun getHandler(): AlertHandler? = handler

    @JvmStatic
    fun setHandler(alertHandler: AlertHandler?) {
        handler = alertHandler
    }
}
