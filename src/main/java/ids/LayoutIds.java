package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Layout ids by the names its callers use, read from the generated R.
 */
public final class LayoutIds {
    public static int tabItem = R.layout.tab_item;
    public static int dialog_weight_set = R.layout.dialog_weight_set;

    private LayoutIds() {
    }
}
