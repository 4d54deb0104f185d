/*
 * Holds two color resource ids as static ints that are not final.
 */
package workout.res;

public final class ColorIds {
    public static int colorOne = 2131558440;
    public static int colorTwo = 2131558854;
}
