package adlib;

import res.R;

/**
 * The ad library's view ids by the names its dialog uses.
 */
public final class AdIds {
    public static int loading_view = R.id.loading_view;
}
