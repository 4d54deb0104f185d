package logging

import android.util.Log

/**
 * A logger bound to one tag: every message goes to Logcat under that tag. debug, info, warn and
 * error take String.format arguments; with none, the message is logged as it is.
 */
class TagLogger(val tag: String) {

    companion object {
        @JvmStatic
        fun tag(tag: String): TagLogger = TagLogger(tag)
    }

    fun log(msg: String) {
        Log.i(tag, msg)
    }

    fun d(msg: String) {
        Log.d(tag, msg)
    }

    fun i(msg: String) {
        Log.i(tag, msg)
    }

    fun e(msg: String) {
        Log.e(tag, msg)
    }

    fun debug(format: String, vararg args: Any?) {
        Log.d(tag, format(format, args))
    }

    fun info(format: String, vararg args: Any?) {
        Log.i(tag, format(format, args))
    }

    fun warn(format: String, vararg args: Any?) {
        Log.w(tag, format(format, args))
    }

    fun error(format: String, vararg args: Any?) {
        Log.e(tag, format(format, args))
    }

    private fun format(format: String, args: Array<out Any?>): String =
        if (args.isEmpty()) format else String.format(format, *args)
}
