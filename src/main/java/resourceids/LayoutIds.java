/*
 * Collects layout ids in public, non-final static int fields: five literals, eleven read from
 * R.layout and eleven from resourceids.R.layout.
 */
package resourceids;

public final class LayoutIds {
    /**
     * Literals that regenerating resources does not change.
     */
    public static int layoutIdA = 2131558848;
    public static int layoutIdB = 2131558850;
    public static int layoutIdC = 2131558851;
    public static int layoutIdD = 2131558852;
    public static int layoutIdE = 2131558853;

    // Named layout ids, read from the generated R.
    public static int chip_search = R.layout.chip_search;
    /**
     * Field names follow no single style, such as detailScroll for detail_scroll but list_item as
     * is, so look fields up by the R name.
     */
    public static int detailScroll = R.layout.detail_scroll;
    public static int iconLayout = R.layout.icon_layout;
    public static int listLayout = R.layout.list_layout;
    public static int list_item = R.layout.list_item;
    public static int action_play_item = R.layout.action_play_item;
    public static int chartInclude = R.layout.chart_include;
    public static int chartLayout = R.layout.chart_layout;
    public static int group_setting = R.layout.group_setting;
    public static int detail_panel = R.layout.detail_panel;
    public static int home = R.layout.home;

    // Named layout ids of the app.ui.binding layouts (second half), read from the generated R.
    public static int mainScreen = resourceids.R.layout.main_screen;
    /**
     * resourceids.R is the same class as the bare R above, since this file is in package
     * resourceids and imports nothing; both groups read one generated R.
     */
    public static int musicItem = resourceids.R.layout.music_item;
    public static int picker_panel = resourceids.R.layout.picker_panel;
    public static int progress_item = resourceids.R.layout.progress_item;
    public static int round_card = resourceids.R.layout.round_card;
    public static int round_progress_item = resourceids.R.layout.round_progress_item;
    public static int round_settings = resourceids.R.layout.round_settings;
    public static int single_text = resourceids.R.layout.single_text;
    public static int text_pair_item = resourceids.R.layout.text_pair_item;
    public static int workout_chart = resourceids.R.layout.workout_chart;
    public static int workoutDurationMarker = resourceids.R.layout.workout_duration_marker;
}
