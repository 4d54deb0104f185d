package res;

/**
 * Dimension ids by the names its callers use, read from the generated R.
 */
public final class DimenIds {
    public static int arrowWidth = R.dimen.arrow_width;
    public static int footerDefault = R.dimen.footer_default;
    public static int footerWithAddButton = R.dimen.footer_with_add_button;
}
