package res;

/**
 * Theme and style ids by the names its callers use, read from the generated R.
 */
public final class DialogThemes {
    public static int bottomSheetTheme = R.style.AppBottomSheetDialogTheme;
    public static int dialogTheme = R.style.AppDialogTheme;
}
