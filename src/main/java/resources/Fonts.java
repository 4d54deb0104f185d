package resources;

/**
 * Font ids by the names the pickers use; they are those of app.ids.FontIds.
 */
public final class Fonts {
    public static int pickerFont = app.ids.FontIds.medium;
}
