/*
 * Maps camelCase and snake_case field names to dimension resource ids. The fields are static but
 * not final, so each one is copied from R once when the class loads, and assigning to one changes
 * what every later caller reads.
 */
package res;

/**
 * Dimension ids by the names its callers use, read from the generated R.
 */
public final class Dimens {
    public static int bmiBarCornerRadius = R.dimen.bmi_bar_corner_radius;
    public static int bmiBarGap = R.dimen.bmi_bar_gap;
    public static int bmiBarHeight = R.dimen.bmi_bar_height;
    public static int bmiIndicatorHeight = R.dimen.bmi_indicator_height;
    public static int bmiIndicatorWidth = R.dimen.bmi_indicator_width;
    public static int faq_group_spacing = R.dimen.faq_group_spacing;
    public static int faq_tab_spacing = R.dimen.faq_tab_spacing;
    public static int faq_tab_text_size = R.dimen.faq_tab_text_size;
    public static int itemSpacing = R.dimen.item_spacing;
    public static int tabSpacing = R.dimen.tab_spacing;
}
