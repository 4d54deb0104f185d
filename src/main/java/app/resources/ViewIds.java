package app.resources;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * View ids by the names its callers use, read from the generated R.
 */
public final class ViewIds {
    public static int bottomSheet = R.id.bottomSheet;
    public static int closeButton = R.id.closeButton;
    public static int coordinator = R.id.coordinator;
}
