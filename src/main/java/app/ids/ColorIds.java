/*
 * Maps the colour names its callers use to ids in the generated R.color class, with one static
 * field per colour, each assigned once when the class loads. The fields are not final, so an
 * assignment anywhere changes the id that every later reader gets. AppResources.ColorIds extends
 * this class, so each field can also be reached through that name.
 */
package app.ids;

/**
 * Colour ids by the names its callers use, read from the generated R.
 */
public class ColorIds {
    /**
     * Names mix camelCase and snake_case. Each spelling is the public field name callers compile
     * against, so renaming a field means changing every reference to it.
     */
    public static int average_line = R.color.average_line;
    public static int axis_text = R.color.axis_text;
    public static int backgroundArc = R.color.background_arc;
    public static int chart_line = R.color.chart_line;
    public static int colorDisabled = R.color.color_disabled;
    public static int colorNormal = R.color.color_normal;
    public static int colorSelected = R.color.color_selected;
    public static int colorToday = R.color.color_today;
    public static int countdownText = R.color.countdown_text;
    public static int defaultColor = R.color.default_color;
    public static int dialogBackground = R.color.dialog_background;
    public static int faqHeaderTextDark = R.color.faq_header_text_dark;
    public static int faqIconTint = R.color.faq_icon_tint;
    public static int faqSubtitleTextDark = R.color.faq_subtitle_text_dark;
    public static int faqTitleTextDark = R.color.faq_title_text_dark;
    public static int feelNormalText = R.color.feel_normal_text;
    public static int feelSelectedText = R.color.feel_selected_text;
    /**
     * The four feel_option fields point to resources that are separate from feelNormalText and
     * feelSelectedText, so changing one group's colours leaves the other group unchanged.
     */
    public static int feel_option_bg = R.color.feel_option_bg;
    public static int feel_option_selected_bg = R.color.feel_option_selected_bg;
    public static int feel_option_selected_text = R.color.feel_option_selected_text;
    public static int feel_option_text = R.color.feel_option_text;
    public static int gradientEnd = R.color.gradient_end;
    public static int gradientStart = R.color.gradient_start;
    public static int gridColor = R.color.grid_color;
    public static int grid_line = R.color.grid_line;
    public static int groupBackground = R.color.group_background;
    public static int highlight = R.color.highlight;
    /**
     * highlightColor and highlight_color hold the same id, R.color.highlight_color, so both names
     * give the same colour. highlight is a different resource.
     */
    public static int highlightColor = R.color.highlight_color;
    public static int highlightText = R.color.highlight_text;
    public static int highlight_color = R.color.highlight_color;
    public static int hintText = R.color.hint_text;
    public static int instructionIconTint = R.color.instruction_icon_tint;
    public static int mutedText = R.color.muted_text;
    public static int newActionTitle = R.color.new_action_title;
    public static int optionText = R.color.option_text;
    public static int optionTextSelected = R.color.option_text_selected;
    /**
     * progressArc and backgroundArc are two separate resources, so each arc colour can be changed
     * without touching the other.
     */
    public static int progressArc = R.color.progress_arc;
    public static int progressHighlight = R.color.progress_highlight;
    public static int settingDivider = R.color.setting_divider;
    public static int settingText = R.color.setting_text;
    public static int shadowColor = R.color.shadow_color;
    public static int statusBarColor = R.color.status_bar_color;
    public static int surface = R.color.surface;
    public static int tabBackground = R.color.tab_background;
    public static int tabTextNormal = R.color.tab_text_normal;
    public static int tabTextSelected = R.color.tab_text_selected;
    public static int tagTextColor = R.color.tag_text_color;
    public static int textColor = R.color.text_color;
    public static int titleText = R.color.title_text;
}
