package app.enums

/**
 * Returns an immutable list view of the given enum entries, in the order of the array.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = entries.let { EnumEntriesList(entries) }
