/*
 * Holds optional read and write callbacks used for one snapshot.
 */
package runtime.snapshot

class SnapshotObservers(
    val readObserver: ((Any) -> Unit)? = null,
    val writeObserver: ((Any) -> Unit)? = null,
)
