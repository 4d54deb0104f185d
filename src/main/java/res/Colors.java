/*
 * Holds colour resource ids as static int fields read from R at class load. Each is an id, not a
 * colour value, and must be resolved against resources.
 */
package res;

/**
 * Colour ids by the names its callers use, read from the generated R.
 */
public final class Colors {
    public static int accent = R.color.accent;
    public static int dialogBackground = R.color.dialog_background;
    public static int divider = R.color.divider;
    public static int faq_accent = R.color.faq_accent;
    /**
     * Fields ending in _dark are separate resource entries; nothing here chooses between them and
     * the other faq names.
     */
    public static int faq_answer_text_dark = R.color.faq_answer_text_dark;
    public static int faq_bg_dark = R.color.faq_bg_dark;
    public static int faq_header_text_dark = R.color.faq_header_text_dark;
    public static int faq_tab_text = R.color.faq_tab_text;
    public static int faq_tab_text_dark = R.color.faq_tab_text_dark;
    public static int faq_title_text_dark = R.color.faq_title_text_dark;
}
