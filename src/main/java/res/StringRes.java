/*
 * Collects string ids for units, dialog buttons, BMI validation hints and notification texts under
 * upper-case, M_-prefixed and snake_case names. Every field is a mutable static copied from R when
 * the class first loads, so reassigning one redirects every later reader.
 */
package res;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class StringRes {
    public static int CANCEL = R.string.cancel;
    /**
     * The M_ fields and the unit_ fields further down point at separate string resources, so the
     * kg and lb texts exist under two different ids.
     */
    public static int M_cm = R.string.m_cm;
    public static int M_ft = R.string.m_ft;
    public static int M_inch = R.string.m_inch;
    public static int M_kg = R.string.m_kg;
    public static int M_lb = R.string.m_lb;
    public static int PREVIOUS = R.string.previous;
    public static int SAVE = R.string.save;
    public static int app_name = R.string.app_name;
    public static int bmi_value_suffix = R.string.bmi_value_suffix;
    public static int check_height_valid_hint = R.string.check_height_valid_hint;
    public static int check_weight_valid_hint = R.string.check_weight_valid_hint;
    /**
     * Singular and plural count units are two plain strings, not a plurals resource, so choosing
     * between them by count is left to the caller.
     */
    public static int count_unit_plural = R.string.count_unit_plural;
    public static int count_unit_singular = R.string.count_unit_singular;
    public static int input_height_hint = R.string.input_height_hint;
    public static int notification_close = R.string.notification_close;
    public static int notification_later = R.string.notification_later;
    public static int notification_missed_days_tip = R.string.notification_missed_days_tip;
    public static int notification_tip = R.string.notification_tip;
    public static int notification_tip2 = R.string.notification_tip2;
    public static int notification_two_days_tip = R.string.notification_two_days_tip;
    public static int result_link_text = R.string.result_link_text;
    public static int unit_kg = R.string.unit_kg;
    public static int unit_lbs = R.string.unit_lbs;
    public static int weight_dialog_button = R.string.weight_dialog_button;
}
