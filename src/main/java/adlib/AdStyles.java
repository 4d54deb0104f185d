package adlib;

import res.R;

/**
 * The ad library's style ids by the names its dialog uses.
 */
public final class AdStyles {
    public static int full_screen_dialog_theme = R.style.full_screen_dialog_theme;
}
