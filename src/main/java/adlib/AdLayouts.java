package adlib;

import res.R;

/**
 * The ad library's layout ids by the names its dialog uses.
 */
public final class AdLayouts {
    public static int dialog_full_screen = R.layout.dialog_full_screen;
}
