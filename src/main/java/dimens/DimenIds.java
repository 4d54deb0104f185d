package dimens;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Sizes of the music screen's import panel: the cover in its small and large state, the circle
 * it shrinks to, and the margins and text start it animates between.
 */
public final class DimenIds {
    public static int importSizeSmall = R.dimen.music_import_size_small;
    public static int importSizeLarge = R.dimen.music_import_size_large;
    public static int importMarginStart = R.dimen.music_import_margin_start;
    public static int circleSize = R.dimen.music_import_circle_size;
    public static int endInset = R.dimen.music_import_end_inset;
    public static int textStart = R.dimen.music_import_text_start;
    public static int importEnd = R.dimen.music_import_end;
    public static int importEndInset = R.dimen.music_import_end_inset_min;
}
