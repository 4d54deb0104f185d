package app.focus

/**
 * A focus request that can be cancelled (see [CancellableFocusRequest]).
 */
interface FocusRequest {

    /**
     * CancellableFocusRequest sets this once in its constructor.
     */
    val priority: Int

    /**
     * Cancels the focus request.
     */
    fun cancel()
}
