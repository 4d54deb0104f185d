/*
 * Gives drawable resource ids the names its callers use, some in upper case and some matching the
 * resource file names. The fields are not final, so each value is read once when the class
 * initializes and can still be reassigned.
 */
package res;

/**
 * Drawable ids by the names its callers use, read from the generated R.
 */
public final class DrawableRes {
    public static int SELECTED = R.drawable.selected;
    public static int UNSELECTED = R.drawable.unselected;
    public static int bmi_hidden_icon = R.drawable.bmi_hidden_icon;
    public static int bmi_shown_icon = R.drawable.bmi_shown_icon;
    public static int dlgcircle = R.drawable.dlgcircle;
    public static int ic_launcher_foreground = R.drawable.ic_launcher_foreground;
    public static int ic_stat_name = R.drawable.ic_stat_name;
    public static int left_radioswith_seleted = R.drawable.left_radioswith_seleted;
    public static int right_radioswith_seleted = R.drawable.right_radioswith_seleted;
}
