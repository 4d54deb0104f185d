/*
 * Exposes the keys of a MapBuilder as a live mutable set, so reads, iteration and removals go
 * straight to the backing map and show through both ways. Adding is refused. Bulk removals call
 * checkIsMutable on the map before handing off to the base implementation.
 */
package map.views

import collections.AbstractSetView

internal class KeysView<E>(private val backing: MapBuilder<E, *>) : AbstractSetView<E>(), MutableSet<E> {
    override val size: Int
        get() = backing.size

    /**
     * A key cannot enter the map without a value, so adding through this view is unsupported.
     */
    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean = backing.removeKey(element)

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
