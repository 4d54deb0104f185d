package app.ids;

/**
 * Drawable ids, read from the generated R.
 */
public final class DrawableRes {
    public static int ic_type_first = R.drawable.ic_type_first;
    public static int ic_type_second = R.drawable.ic_type_second;
    public static int ic_type_third = R.drawable.ic_type_third;
    public static int ic_type_none = R.drawable.ic_type_none;
}
