/*
 * Holds the layout ids of the guide, general settings, music DJ, date picker and FAQ screens as
 * final constants. R here is the imported class, which shadows any R in this package.
 */
package res;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Layout ids by the names the screens use.
 */
public final class Layouts {
    public static final int activityGuide = R.layout.activity_guide;
    public static final int activityGeneralSetting = R.layout.activity_general_setting;
    public static final int linearFrame = R.layout.linear_frame;
    public static final int linearTitle = R.layout.linear_title;
    public static final int musicDj = R.layout.music_dj;
    public static final int musicDjPanel = R.layout.music_dj_panel;
    public static final int musicDjPlayer = R.layout.music_dj_player;
    public static final int itemDate = R.layout.item_date;
    public static final int viewHorizontalDatePicker = R.layout.view_horizontal_date_picker;
    public static final int activityFaq = R.layout.activity_faq;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private Layouts() {
    }
}
