package resources;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class TextResources {
    public static int autofill = R.string.autofill;
}
