/*
 * Holds twelve view ids as static int fields. Because none is final, every read sees the current
 * value, and any code can reassign them.
 */
package workout.res;

public final class ViewIds {
    public static int viewOne = 2131362694;
    public static int viewTwo = 2131362867;
    public static int viewThree = 2131362869;
    public static int viewFour = 2131362873;
    public static int viewFive = 2131362874;
    public static int viewSix = 2131362875;
    public static int viewSeven = 2131362877;
    public static int viewEight = 2131362882;
    public static int viewNine = 2131362883;
    public static int viewTen = 2131362885;
    public static int viewEleven = 2131362888;
    public static int viewTwelve = 2131362889;
}
