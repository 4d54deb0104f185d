package app.io2

/**
 * 通用资源关闭辅助类
 */
object ResourceCloser {

    /**
     * 带异常抑制的资源关闭
     *
     * 当存在原始异常（cause）时，关闭资源如果也抛异常，
     * 会将关闭异常附加到原始异常的 suppressed 中，避免覆盖原始异常。
     * 没有原始异常时，关闭的异常会正常向上抛出。
     *
     * @param closeable 要关闭的资源，为 null 时不执行关闭
     * @param cause 原始异常，不为 null 时关闭异常将被抑制
     * @throws Throwable 当 cause 为 null 且 close 抛异常时，直接向上抛出
     */
    fun closeSuppressed(closeable: AutoCloseable?, cause: Throwable?) {
        // A null closeable is skipped silently, so callers can pass a resource that was never
        // opened.
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                // Attaching the close failure keeps the original exception as the one that
                // propagates; the close error is only visible through getSuppressed.
                cause.addSuppressed(e)
            }
        }
    }
}
