/*
 * Holds two string resource ids as static ints that are not final.
 */
package workout.res;

public final class StringIds {
    public static int stringOne = 2131887660;
    public static int stringTwo = 2131887687;
}
