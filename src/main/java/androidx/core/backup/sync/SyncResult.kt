/*
 * Holds the outcome of a sync or delete worker. The private constructor forces creation through
 * success() or failure(), so code is always one of the two constants.
 */
package androidx.core.backup.sync

class SyncResult private constructor(val code: Int, val message: String? = "") {
    companion object {
        const val CODE_COMPLETED = 1
        const val CODE_ERROR = 2

        fun success(): SyncResult {
            return SyncResult(CODE_COMPLETED)
        }
        fun failure(errMsg: String?): SyncResult {
            return SyncResult(CODE_ERROR, errMsg)
        }
    }

    override fun toString(): String {
        return "$code, $message"
    }

}
