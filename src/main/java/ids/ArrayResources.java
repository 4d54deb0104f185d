package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * String-array ids by the names its callers use, read from the generated R.
 */
public final class ArrayResources {
    public static int repeatDayNames = R.array.repeat_day_names;
    public static int repeatDayShortNames = R.array.repeat_day_short_names;
}
