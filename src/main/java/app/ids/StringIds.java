/*
 * Holds integer resource ids as static fields, some as fixed literal numbers and some copied from
 * R when the class is initialized.
 */
package app.ids;

public final class StringIds {
    /**
     * None of these fields is final, so an assignment from any code changes the value every later
     * reader sees.
     */
    public static int RES_2131951868 = 2131951868;
    public static int RES_2131951869 = 2131951869;
    public static int RES_2131951873 = 2131951873;
    public static int RES_2131952573 = 2131952573;
    public static int RES_2131952595 = 2131952595;
    public static int RES_2131952631 = 2131952631;

    // Named ids, read from the generated R.
    public static int dialogTheme = R.style.AppDialogTheme;
    public static int historyStyle = R.style.HistoryTitle;
    public static int priceFormat = R.string.price_format;
    public static int priceNote = R.string.price_note;
    public static int subtitleFormat = R.string.subtitle_format;
}
