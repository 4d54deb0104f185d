package res;

/**
 * Colour ids by the names its callers use, read from the generated R.
 */
public final class ColorRes {
    public static int SELECTED_TEXT = R.color.selected_text;
    public static int colorTheme = R.color.color_theme;
    public static int right_radioswith_tagClick = R.color.right_radioswith_tag_click;
    public static int unit_selected_bg = R.color.unit_selected_bg;
    public static int unit_text = R.color.unit_text;
    public static int unit_unselected_bg = R.color.unit_unselected_bg;
}
