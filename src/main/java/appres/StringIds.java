package appres;

import app.ids.R;

/**
 * String ids by the names the weight chart uses, read from the generated R.
 */
public class StringIds {
    public static int unit_lbs = R.string.unit_lbs;
    public static int unit_kg = R.string.unit_kg;
    public static int no_data = R.string.no_data;
    public static int unit_dialog_title = R.string.weight_unit;
}
