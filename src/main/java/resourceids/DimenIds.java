package resourceids;

/**
 * Dimension ids by the names its callers use, read from the generated R.
 */
public final class DimenIds {
    public static int faq_cell_padding_between = R.dimen.faq_cell_padding_between;
    public static int faq_cell_tab_spacing = R.dimen.faq_cell_tab_spacing;
}
