package runtime.snapshot

import Qe.e_2
import u0.k_2

/**
 * Every member has a default, so an implementation overrides only the callbacks it needs.
 */
interface ObserverHandler {

    /**
     * Returns the observers to use for a snapshot that is being created; by default the result
     * of [getObserversOrNull].
     */
    fun createObservers(parent: k_2?, readonly: Boolean): SnapshotObservers? =
        getObserversOrNull(parent, readonly)

    /**
     * Returning null adds no observers, and this handler then receives null in onSnapshotApplied.
     */
    @e_2
    fun getObserversOrNull(parent: k_2?, readonly: Boolean): SnapshotObservers? = null

    /**
     * Called by the default implementation of [onSnapshotDisposed].
     */
    @e_2
    fun onSnapshotEnter(snapshot: k_2) {}

    /**
     * Called for a created snapshot with the observers this handler returned from
     * [createObservers], if any.
     */
    fun onSnapshotApplied(snapshot: k_2, parent: k_2?, observers: SnapshotObservers?) {}

    /**
     * Called with the set of changed objects when changes are applied.
     */
    fun onChangesApplied(snapshot: k_2, changed: Set<Any>) {}

    /**
     * Called when a snapshot is disposed; forwards to [onSnapshotEnter] by default.
     */
    fun onSnapshotDisposed(snapshot: k_2) { onSnapshotEnter(snapshot) }
}
