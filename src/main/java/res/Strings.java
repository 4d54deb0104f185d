/*
 * Gathers string ids for the exit tips, the FAQ and the general settings rows, each non-final
 * field copied from R when the class loads.
 */
package res;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class Strings {
    /**
     * Holds the same R.string.cancel id as StringRes.CANCEL.
     */
    public static int cancel = R.string.cancel;
    public static int exitTipExtra = R.string.exit_tip_extra;
    public static int exitTipFifth = R.string.exit_tip_fifth;
    public static int exitTipFirst = R.string.exit_tip_first;
    public static int exitTipFourth = R.string.exit_tip_fourth;
    public static int exitTipSecond = R.string.exit_tip_second;
    public static int exitTipSixth = R.string.exit_tip_sixth;
    public static int exitTipThird = R.string.exit_tip_third;
    public static int faq = R.string.faq;
    /**
     * faqFormatArg holds the app name's string id rather than an entry of its own name.
     */
    public static int faqFormatArg = R.string.app_name;
    public static int generalSettings = R.string.general_settings;
    public static int healthData = R.string.health_data;
    public static int ok = R.string.ok;
    public static int privacyPolicy = R.string.privacy_policy;
    public static int reminder = R.string.reminder;
    public static int resetProgress = R.string.reset_progress;
    public static int unit = R.string.unit;
}
