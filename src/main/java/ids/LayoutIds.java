/*
 * Each static field copies one layout id from R when the class is first initialized, so callers
 * read a plain int field.
 */
package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Layout ids by the names its callers use, read from the generated R.
 */
public final class LayoutIds {
    public static int tabItem = R.layout.tab_item;
    public static int dialog_weight_set = R.layout.dialog_weight_set;

    public static int timePicker = R.layout.time_picker;
    public static int timePickerRtl = R.layout.time_picker_rtl;
    public static int notificationGuide = R.layout.notification_guide;
    public static int notificationGuideRtl = R.layout.notification_guide_rtl;
    public static int notificationGuideAlt = R.layout.notification_guide_alt;
    public static int notificationGuideAltRtl = R.layout.notification_guide_alt_rtl;

    /**
     * The private constructor stops instances from being made; only the static fields are meant to
     * be used.
     */
    private LayoutIds() {
    }
}
