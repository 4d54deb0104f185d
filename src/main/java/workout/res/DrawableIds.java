/*
 * Holds four drawable resource ids as static ints that are not final and can be reassigned.
 */
package workout.res;

public final class DrawableIds {
    public static int drawableOne = 2131232235;
    public static int drawableTwo = 2131232238;
    public static int drawableThree = 2131232256;
    public static int drawableFour = 2131232257;
}
