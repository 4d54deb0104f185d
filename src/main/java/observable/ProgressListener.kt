package observable

/**
 * An observer for content transfer progress.
 */
public fun interface ProgressListener {
    /**
     * Called when progress has happened.
     * @param bytesSentTotal is a total number of bytes processed so far.
     * @param contentLength is the length of the content, or `null` if it isn't known
     */
    public suspend fun onProgress(
        bytesSentTotal: Long,
        contentLength: Long?
    )
}
