/*
 * Declares a List of enum constants with an enum element type bound.
 */
package app.enums

public interface EnumEntries<E : Enum<E>> : List<E>
