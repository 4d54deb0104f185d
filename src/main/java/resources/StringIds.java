package resources;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class StringIds {
    public static int channelName = R.string.channel_name;
}
