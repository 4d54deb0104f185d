/*
 * Holds two mutable static color resource identifiers that other code reads directly.
 */
package app.resources2;

// Color resource ids.
public final class ColorRes {
    public static int primaryColorRes = 2131100344;
    public static int accentColorRes = 2131100345;
}
