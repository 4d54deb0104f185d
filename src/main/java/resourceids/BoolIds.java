package resourceids;

/**
 * Boolean resource ids by the names its callers use, read from the generated R.
 */
public final class BoolIds {
    public static int light_navbar_dark = R.bool.light_navbar_dark;
    public static int light_navbar_light = R.bool.light_navbar_light;
    public static int light_status = R.bool.light_status;
    public static int light_status_dark = R.bool.light_status_dark;
}
