/*
 * Backs an enum-entries list with the given array, answering size and get directly from it.
 * contains and indexOf pass the element's ordinal with the array to n_2.b0 and compare the result
 * to the element by reference. lastIndexOf returns whatever indexOf returns.
 */
package app.enums

import Re.d_2
import Re.n_2
import java.io.Serializable
import java.util.RandomAccess

internal class EnumEntriesList<T: Enum<T>>(private val entries: Array<T>) : d_2<T>(), EnumEntries<T>, RandomAccess, Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        // Check by identity
        val enumIsLegal = element.ordinal.let {
            n_2.b0(entries, it) === element
        }
        return enumIsLegal
    }

    override fun get(index: Int): T {
        d_2.Companion.b(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val enumIsLegal = element.ordinal.let {
            n_2.b0(entries, it) === element
        }
        // On a match, the element's ordinal is returned as its list position.
        if (enumIsLegal) return element.ordinal

        return -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
