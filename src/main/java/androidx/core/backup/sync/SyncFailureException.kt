/*
 * Open exception type whose message may be null and which can be subclassed.
 */
package androidx.core.backup.sync

open class SyncFailureException(msg: String?): Exception(msg)
