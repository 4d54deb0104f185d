package res;

/**
 * Theme and style ids by the names its callers use, read from the generated R.
 */
public final class Styles {
    public static int dialogTheme = R.style.AppAlertDialogTheme;
}
