package app.ids;

/**
 * String-array ids by the names its callers use, read from the generated R.
 */
public final class StringArrayIds {
    public static int weekdays = R.array.weekdays;
}
