package res;

/**
 * Theme and style ids by the names its callers use, read from the generated R.
 */
public final class StyleRes {
    public static int ALERT_DIALOG = R.style.AppAlertDialogTheme;
    public static int BIRTHDATE_DIALOG = R.style.AppAlertDialogTheme;
    public static int MyDialogStyle = R.style.AppDialogTheme;
    public static int dialogStyle = R.style.AppDialogTheme;
}
