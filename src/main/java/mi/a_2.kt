package mi

import android.util.Log

/** Tagged log: c(tag) gives a logger whose a, g and l write at debug, info and warn level. */
object a_2 {
    fun c(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun a(message: String) { Log.d(tag, message) }
        fun g(message: String) { Log.i(tag, message) }
        fun l(message: String) { Log.w(tag, message) }
    }
}
