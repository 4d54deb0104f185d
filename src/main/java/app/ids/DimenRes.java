/*
 * Maps dimension names to ids in the generated R.dimen class, with one static field per dimension,
 * assigned when the class loads. A field holds only the resource id; the size itself comes from
 * resolving that id against the app's resources.
 */
package app.ids;

/**
 * Dimension ids, read from the generated R.
 */
public final class DimenRes {
    /**
     * dpUnit and spUnit hold only the ids of dp_unit and sp_unit. The size each one stands for is
     * set in the dimension resources, not in this class.
     */
    public static int dpUnit = R.dimen.dp_unit;
    public static int spUnit = R.dimen.sp_unit;

    // Named ids, read from the generated R.
    public static int arrowSize = R.dimen.arrow_size;
    /**
     * Like the unit fields, these are static but not final, so an assignment elsewhere would
     * change the id for every later reader.
     */
    public static int calendarCircleSize = R.dimen.calendar_circle_size;
    public static int calendarDateTextSize = R.dimen.calendar_date_text_size;
    public static int calendarHorizontalPadding = R.dimen.calendar_horizontal_padding;
    public static int calendarLabelGap = R.dimen.calendar_label_gap;
    public static int calendarPadding = R.dimen.calendar_padding;
    public static int calendarStrokeWidth = R.dimen.calendar_stroke_width;
    public static int calendarWeekdayTextSize = R.dimen.calendar_weekday_text_size;
    /**
     * dialog_width_large and rest_banner_margin keep snake_case spellings, and callers must use
     * those exact field names.
     */
    public static int dialog_width_large = R.dimen.dialog_width_large;
    public static int drinkAnimPercent = R.dimen.drink_anim_percent;
    public static int faqItemBottomPadding = R.dimen.faq_item_bottom_padding;
    public static int headerTopMargin = R.dimen.header_top_margin;
    public static int ivFinishPercent = R.dimen.iv_finish_percent;
    public static int messageBannerBottomPadding = R.dimen.message_banner_bottom_padding;
    public static int popupBaseHeight = R.dimen.popup_base_height;
    public static int rest_banner_margin = R.dimen.rest_banner_margin;
    public static int tabTextSize = R.dimen.tab_text_size;
    public static int tabTextSizeSmall = R.dimen.tab_text_size_small;
    public static int tagHeight = R.dimen.tag_height;
    public static int tagPadding = R.dimen.tag_padding;
    public static int tagTextSize = R.dimen.tag_text_size;
}
