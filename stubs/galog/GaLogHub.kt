// Stand-in for the analytics SDK's event log hub: keeps the listener the app sets; the SDK that would call it is not here.
package galog

object GaLogHub {
    private var listener: GaLogListener? = null

    fun setListener(listener: GaLogListener) {
        this.listener = listener
    }
}
