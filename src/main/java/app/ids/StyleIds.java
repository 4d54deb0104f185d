package app.ids;

/**
 * Theme and style ids by the names its callers use, read from the generated R.
 */
public final class StyleIds {
    public static int dialogTheme = R.style.AppDialogTheme;
}
