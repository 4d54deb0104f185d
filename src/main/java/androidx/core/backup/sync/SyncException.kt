/*
 * Exception type that must be built with a non-null message string.
 */
package androidx.core.backup.sync

class SyncException(msg: String): Exception(msg)
