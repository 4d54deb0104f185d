/*
 * Empty final class with no members, state or behavior.
 */
package app.ads;

public final class Marker {}
