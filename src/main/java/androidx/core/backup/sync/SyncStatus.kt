/*
 * Serializable holder for an integer status (default 0) and a timestamp that defaults to creation
 * time.
 */
package androidx.core.backup.sync

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SyncStatus(
    var status: Int = 0,
    var time: Long = System.currentTimeMillis()
): Serializable
