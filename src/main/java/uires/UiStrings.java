package uires;

import app.ids.R;

/**
 * String ids by the names the weight chart's height text and input dialog use, read from the
 * generated R.
 */
public class UiStrings {
    public static int unit_ft = R.string.unit_ft;
    public static int unit_in = R.string.unit_in;
    public static int unit_cm = R.string.unit_cm;
    public static int input_dialog_title = R.string.dialog_title;
}
