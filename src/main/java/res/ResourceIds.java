package res;

/**
 * Named resource ids, read from the generated R.
 */
public final class ResourceIds {
    public static int languageDefaultText = R.string.language_default;
}
