/*
 * Exposes the values of a MapBuilder as a live collection, so size, lookup, iteration and removal
 * all go to the backing map. Adding is refused. Bulk removals call checkIsMutable before the base
 * implementation walks the collection.
 */
package map.views

import collections.AbstractCollectionView

internal class ValuesView<V>(private val backing: MapBuilder<*, V>) : AbstractCollectionView<V>(), MutableCollection<V> {
    override val size: Int
        get() = backing.size

    /**
     * A value cannot be stored without a key, so adding through this view is unsupported.
     */
    override fun add(element: V): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> {
        return backing.valuesIterator()
    }

    override fun remove(element: V): Boolean {
        return backing.removeValue(element)
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
