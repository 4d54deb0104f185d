/*
 * Sends snapshot lifecycle events to the global ObserverHandler list and combines each handler's
 * read and write observers into one pair for a new snapshot. createObserverPair returns that pair
 * plus a map from each handler to its own observers, which notifyObserversCreated later uses to
 * hand each handler back what it returned.
 */
package runtime.snapshot

import androidx.collection.g0_2
import m0.f_2
import n0.e_2
import u0.k_2
import u0.y_2

/** A list of global observers. */
internal var globalObservers: e_2<ObserverHandler>? = null
    private set

/**
 * Notify all observers that a snapshot has been created.
 */
internal fun e_2<ObserverHandler>.notifyObserversCreated(
    parent: k_2?,
    result: k_2,
    observerMap: Map<ObserverHandler, SnapshotObservers>?,
) {
    // Handlers that returned no observers get null, and so does every handler when the map is
    // null.
    for (i in 0 until size) {
        val handler = this[i]
        handler.onSnapshotApplied(result, parent, observerMap?.get(handler))
    }
}

internal fun sendApplyNotifications(snapshot: k_2, changes: g0_2<y_2>?) {
    val globalObservers = globalObservers
    if (globalObservers != null && globalObservers.isNotEmpty()) {
        // A null change set is reported as an empty set.
        val changedObjects = changes?.let { f_2.a(it) } ?: emptySet()

        globalObservers.forEach { it.onChangesApplied(snapshot, changedObjects) }
    }
}

internal fun notifyDisposed(snapshot: k_2) {
    val globalObservers = globalObservers
    if (globalObservers != null) {
        globalObservers.forEach { it.onSnapshotDisposed(snapshot) }
    }
}

// The handler's new observer runs before the observers merged so far.
private fun mergeObservers(
    oldObserver: ((Any) -> Unit)?,
    newObserver: ((Any) -> Unit)?,
): ((Any) -> Unit)? = when {
    // A wrapper is built only when both observers exist; otherwise the non-null one, or null, is
    // returned as it is.
    oldObserver != null && newObserver != null -> {
        { state: Any ->
            newObserver(state)
            oldObserver(state)
        }
    }
    else -> oldObserver ?: newObserver
}

internal fun e_2<ObserverHandler>.createObserverPair(
    parent: k_2?,
    readonly: Boolean,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?
): Pair<SnapshotObservers, Map<ObserverHandler, SnapshotObservers>?> {

    var mergedReadObserver = readObserver
    var mergedWriteObserver = writeObserver

    var observerMap: MutableMap<ObserverHandler, SnapshotObservers>? = null

    // With caller observer R and handlers A then B, the merged observer runs B, then A, then R.
    for (i in 0 until size) {
        val next = this[i]

        val result = next.createObservers(parent, readonly)

        if (result != null) {
            mergedReadObserver = mergeObservers(mergedReadObserver, result.readObserver)
            mergedWriteObserver = mergeObservers(mergedWriteObserver, result.writeObserver)
            if (observerMap == null) {
                observerMap = mutableMapOf()
            }
            observerMap[next] = result
        }
    }

    return SnapshotObservers(mergedReadObserver, mergedWriteObserver) to observerMap
}
