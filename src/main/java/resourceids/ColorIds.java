/*
 * Collects color ids in public, non-final static int fields: four literal values, then thirteen
 * copied from R.color when the class initializes.
 */
package resourceids;

public final class ColorIds {
    /**
     * Literal values, not read from R, so regenerating resources leaves them unchanged.
     */
    public static int colorIdA = 2131034118;
    public static int colorIdB = 2131034119;
    public static int colorIdC = 2131034120;
    public static int colorIdD = 2131034121;

    // Named ids, read from the generated R.
    public static int bottom_bar_bg_dark = R.color.bottom_bar_bg_dark;
    /**
     * Bare R resolves to resourceids.R, since this file is in that package and imports nothing.
     */
    public static int bottom_bar_bg_light = R.color.bottom_bar_bg_light;
    public static int faq_accent_light = R.color.faq_accent_light;
    public static int faq_divider_dark = R.color.faq_divider_dark;
    public static int faq_item_title_dark = R.color.faq_item_title_dark;
    public static int faq_slate_border = R.color.faq_slate_border;
    public static int faq_text_light = R.color.faq_text_light;
    public static int faq_text_secondary_light = R.color.faq_text_secondary_light;
    public static int faq_text_tertiary_light = R.color.faq_text_tertiary_light;
    public static int faq_toolbar_bg_dark = R.color.faq_toolbar_bg_dark;
    public static int faq_toolbar_bg_dark_status = R.color.faq_toolbar_bg_dark_status;
    public static int faq_toolbar_bg_status = R.color.faq_toolbar_bg_status;
    public static int faq_toolbar_tile_color_dark = R.color.faq_toolbar_tile_color_dark;
}
