/*
 * Builds a mutable set on top of a MapBuilder, storing each element as a key of that map.
 * Single-element operations delegate to the map, and bulk add, remove and retain call
 * checkIsMutable before the base implementation runs. Once the set is filled, build() marks the
 * map read-only and returns the set itself.
 */
package map.views

import collections.AbstractSetView
import java.io.Serializable

@PublishedApi
internal class SetBuilder<E>(private val backing: MapBuilder<E, *>): AbstractSetView<E>(), MutableSet<E>, Serializable {

    internal constructor(): this(MapBuilder())

    override val size: Int
        get() = backing.size

    override fun add(element: E): Boolean {
        return backing.addKey(element) >= 0
    }

    override fun addAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean = backing.containsKey(element)

    fun build(): Set<E> {
        backing.setReadOnly()
        // The map is frozen in both cases, but an empty result is the shared EMPTY instance rather
        // than this builder.
        return if (size > 0) this else EMPTY
    }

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

    private companion object {
        /**
         * A single instance serves every element type, because a set of Nothing holds no elements
         * that could clash with the caller's type.
         */
        private val EMPTY: SetBuilder<Nothing> = SetBuilder(MapBuilder.empty())
    }
}
