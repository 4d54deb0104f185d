package resourceids;

/**
 * Color resource ids; each must equal the packaged resource's id.
 */
public final class ColorIds {
    public static int colorIdA = 2131034118;
    public static int colorIdB = 2131034119;
    public static int colorIdC = 2131034120;
    public static int colorIdD = 2131034121;
}
