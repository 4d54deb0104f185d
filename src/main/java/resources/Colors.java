package resources;

/**
 * Colour ids by the names its callers use, read from the generated R.
 */
public final class Colors {
    public static int colorSelected = R.color.color_selected;
    public static int colorUnselected = R.color.color_unselected;
}
