package resources;

/**
 * Drawable ids by the names its callers use, read from the generated R.
 */
public final class Drawables {
    public static int addButtonBackground = R.drawable.add_button_background;
    public static int bg_bottom = R.drawable.bg_bottom;
    public static int bg_middle = R.drawable.bg_middle;
    public static int bg_top = R.drawable.bg_top;
    public static int caloriesIcon = R.drawable.calories_icon;
    public static int notificationIcon = R.drawable.notification_icon;
    public static int stepsIcon = R.drawable.steps_icon;
}
