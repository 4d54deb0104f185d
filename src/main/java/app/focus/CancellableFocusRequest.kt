/*
 * Focus request with a fixed priority; once cancel() runs, isCancelled stays true.
 */
package app.focus

class CancellableFocusRequest(
    override val priority: Int
) : FocusRequest {

    private var cancelled: Boolean = false

    override fun cancel() {
        cancelled = true
    }

    val isCancelled: Boolean
        get() = cancelled
}
