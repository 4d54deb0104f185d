package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Drawable resource ids the utilities use by name.
 */
public final class DrawableIds {
    /** The icon shown before a snackbar's text. */
    public static int SB_ICON = R.drawable.snackbar_icon;
}
