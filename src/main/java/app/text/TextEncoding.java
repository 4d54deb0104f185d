package app.text;

/**
 * The charset text is decoded with.
 */
public final class TextEncoding {
    public static final String DEFAULT = "UTF-8";
}
