package app.ids;

/**
 * Font ids, read from the generated R.
 */
public class FontIds {
    public static int regular = R.font.regular;
    public static int medium = R.font.medium;
    public static int bold = R.font.bold;
}
