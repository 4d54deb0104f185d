package resourceids;

/**
 * Drawable resource ids; each must equal the packaged drawable's id.
 */
public final class DrawableIds {
    public static int drawableIdA = 2131231348;
    public static int drawableIdB = 2131231350;
    public static int drawableIdC = 2131231352;
    public static int drawableIdD = 2131231353;
    public static int drawableIdE = 2131231354;
    public static int drawableIdF = 2131231355;
    public static int drawableIdG = 2131231356;
}
