/*
 * Collects drawable ids in public, non-final static int fields: seven literals, then seven copied
 * from R.drawable.
 */
package resourceids;

public final class DrawableIds {
    public static int drawableIdA = 2131231348;
    public static int drawableIdB = 2131231350;
    public static int drawableIdC = 2131231352;
    public static int drawableIdD = 2131231353;
    public static int drawableIdE = 2131231354;
    public static int drawableIdF = 2131231355;
    public static int drawableIdG = 2131231356;

    // Named ids, read from the generated R.
    public static int card_bg_dark = R.drawable.card_bg_dark;
    /**
     * Bare R is resourceids.R here, because the file is in that package and has no imports; each
     * value is copied once, when the class initializes.
     */
    public static int item_card_bg_dark = R.drawable.item_card_bg_dark;
    public static int tab_default_dark = R.drawable.tab_default_dark;
    public static int tab_default_light = R.drawable.tab_default_light;
    public static int tab_selected_dark = R.drawable.tab_selected_dark;
    public static int tab_selected_light = R.drawable.tab_selected_light;
    public static int title_background_dark = R.drawable.title_background_dark;
}
