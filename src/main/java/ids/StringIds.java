package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * String ids by the names its callers use, read from the generated R.
 */
public final class StringIds {
    public static int cancel = R.string.cancel;
    public static int save = R.string.save;
    public static int unit_kg = R.string.unit_kg;
    public static int unit_lbs = R.string.unit_lbs;
    public static int weight_empty = R.string.weight_empty;
    public static int weight_invalid = R.string.weight_invalid;
}
