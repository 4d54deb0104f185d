package resourceids;

/**
 * Style resource id; it must equal the packaged style's id.
 */
public final class StyleIds {
    public static int styleIdA = 2131886576;

    // Named ids, read from the generated R.
    public static int faq_bold_text = R.style.FaqBoldText;
}
