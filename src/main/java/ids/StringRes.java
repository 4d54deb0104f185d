package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class StringRes {
    public static int historyTitle = R.string.history_title;
}
