/*
 * Gathers drawable ids for dark backgrounds, tab states, the BMI indicator, the exit dialog image
 * and the settings icons. Each field compiles only while its R.drawable entry exists, so removing
 * a drawable breaks this class.
 */
package res;

/**
 * Drawable ids by the names its callers use, read from the generated R.
 */
public final class Drawables {
    public static int bg_faq_item_dark = R.drawable.bg_faq_item_dark;
    public static int bg_feedback_dark = R.drawable.bg_feedback_dark;
    /**
     * bg_tab and bg_tab_selected each have a separate dark drawable with its own id, so the light
     * and dark forms are chosen by field, not by resource qualifiers.
     */
    public static int bg_tab = R.drawable.bg_tab;
    public static int bg_tab_dark = R.drawable.bg_tab_dark;
    public static int bg_tab_selected = R.drawable.bg_tab_selected;
    public static int bg_tab_selected_dark = R.drawable.bg_tab_selected_dark;
    public static int bmiIndicator = R.drawable.bmi_indicator;
    public static int exitDialogImage = R.drawable.exit_dialog_image;
    public static int icHealthData = R.drawable.ic_health_data;
    public static int icPrivacyPolicy = R.drawable.ic_privacy_policy;
    public static int icReminder = R.drawable.ic_reminder;
    public static int icReminderRight = R.drawable.ic_reminder_right;
    public static int icResetProgress = R.drawable.ic_reset_progress;
    public static int icUnit = R.drawable.ic_unit;
}
