/*
 * Holds resource ids as public static int fields: blocks of numeric literals, then fields copied
 * from the generated R class. No method here reads or writes them; other code reads a field by
 * name and passes the int on. The fields are not final, so they are not compile-time constants.
 * They cannot serve as case labels in a switch, any code in the program can reassign them, and a
 * reader sees whatever value was last stored. The literal values are fixed in this source, while
 * the R-backed fields take their values when this class is initialized.
 */
package app.ids;

/**
 * The class declares no constructor or methods, so instances carry no state of their own and every
 * use goes through the static fields.
 */
public class ResourceIdsUpper {
    /**
     * Within each block the literal ids rise strictly, and the upper and lower blocks alternate
     * without overlapping. These resUpper letters run from 2131558463 to 2131558494, directly
     * after resLowerZ at 2131558462 and directly before resLowerA0 at 2131558495. So no two
     * literal fields here share a value, and a new literal must be checked against both families
     * to keep that true.
     */
    public static int resUpperA = 2131558463;
    public static int resUpperB = 2131558464;
    public static int resUpperC = 2131558465;
    public static int resUpperD = 2131558466;
    public static int resUpperE = 2131558467;
    public static int resUpperF = 2131558468;
    public static int resUpperG = 2131558469;
    public static int resUpperH = 2131558470;
    public static int resUpperI = 2131558473;
    public static int resUpperJ = 2131558474;
    public static int resUpperK = 2131558475;
    public static int resUpperL = 2131558476;
    public static int resUpperM = 2131558477;
    public static int resUpperN = 2131558478;
    public static int resUpperO = 2131558479;
    public static int resUpperP = 2131558481;
    public static int resUpperQ = 2131558482;
    public static int resUpperR = 2131558483;
    public static int resUpperS = 2131558484;
    public static int resUpperT = 2131558486;
    public static int resUpperU = 2131558487;
    public static int resUpperV = 2131558488;
    public static int resUpperW = 2131558489;
    public static int resUpperX = 2131558490;
    public static int resUpperY = 2131558492;
    public static int resUpperZ = 2131558494;


    /**
     * The next upper block starts at 2131558761, above resLowerZ0 (2131558758) and below
     * resLowerA1 (2131558871). Gaps inside a block, such as G0 at 2131558768 to H0 at 2131558850,
     * are allowed; nothing in this class depends on them.
     */
    public static int resUpperA0 = 2131558761;
    public static int resUpperB0 = 2131558762;
    public static int resUpperC0 = 2131558763;
    public static int resUpperD0 = 2131558765;
    public static int resUpperE0 = 2131558766;
    public static int resUpperF0 = 2131558767;
    public static int resUpperG0 = 2131558768;
    public static int resUpperH0 = 2131558850;
    public static int resUpperI0 = 2131558851;
    public static int resUpperJ0 = 2131558852;
    public static int resUpperK0 = 2131558853;
    public static int resUpperL0 = 2131558855;
    public static int resUpperM0 = 2131558857;
    public static int resUpperN0 = 2131558858;
    public static int resUpperO0 = 2131558859;
    public static int resUpperP0 = 2131558860;
    public static int resUpperQ0 = 2131558861;
    public static int resUpperR0 = 2131558862;
    public static int resUpperS0 = 2131558863;
    public static int resUpperT0 = 2131558864;
    public static int resUpperU0 = 2131558865;
    public static int resUpperV0 = 2131558866;
    public static int resUpperW0 = 2131558867;
    public static int resUpperX0 = 2131558868;
    public static int resUpperY0 = 2131558869;
    public static int resUpperZ0 = 2131558870;

    /**
     * Continues after resLowerZ1 (2131558917) and stops at 2131558951, below resLowerA2 at
     * 2131558955.
     */
    public static int resUpperA1 = 2131558918;
    public static int resUpperB1 = 2131558919;
    public static int resUpperC1 = 2131558920;
    public static int resUpperD1 = 2131558921;
    public static int resUpperE1 = 2131558922;
    public static int resUpperF1 = 2131558923;
    public static int resUpperG1 = 2131558924;
    public static int resUpperH1 = 2131558925;
    public static int resUpperI1 = 2131558926;
    public static int resUpperJ1 = 2131558927;
    public static int resUpperK1 = 2131558928;
    public static int resUpperL1 = 2131558929;
    public static int resUpperM1 = 2131558930;
    public static int resUpperN1 = 2131558931;
    public static int resUpperO1 = 2131558932;
    public static int resUpperP1 = 2131558933;
    public static int resUpperQ1 = 2131558934;
    public static int resUpperR1 = 2131558935;
    public static int resUpperS1 = 2131558943;
    public static int resUpperT1 = 2131558944;
    public static int resUpperU1 = 2131558946;
    public static int resUpperV1 = 2131558947;
    public static int resUpperW1 = 2131558948;
    public static int resUpperX1 = 2131558949;
    public static int resUpperY1 = 2131558950;
    public static int resUpperZ1 = 2131558951;

    /**
     * The extra spaces before the equals sign only align the columns. This block still follows the
     * same rule, running from 2131559009, one above resLowerZ2 (2131559008), up to 2131559130, one
     * below resLowerA3 (2131559131).
     */
    public static int resUpperA2   = 2131559009;
    public static int resUpperB2   = 2131559012;
    public static int resUpperC2   = 2131559013;
    public static int resUpperD2   = 2131559014;
    public static int resUpperE2   = 2131559015;
    public static int resUpperF2   = 2131559016;
    public static int resUpperG2   = 2131559017;
    public static int resUpperH2   = 2131559018;
    public static int resUpperI2   = 2131559019;
    public static int resUpperJ2   = 2131559020;
    public static int resUpperK2   = 2131559022;
    public static int resUpperL2   = 2131559023;
    public static int resUpperM2   = 2131559024;
    public static int resUpperN2   = 2131559025;
    public static int resUpperO2   = 2131559026;
    public static int resUpperP2   = 2131559076;
    public static int resUpperQ2   = 2131559079;
    public static int resUpperR2   = 2131559103;
    public static int resUpperS2   = 2131559105;
    public static int resUpperT2   = 2131559106;
    public static int resUpperU2   = 2131559107;
    public static int resUpperV2   = 2131559126;
    public static int resUpperW2   = 2131559127;
    public static int resUpperX2   = 2131559128;
    public static int resUpperY2   = 2131559129;
    public static int resUpperZ2   = 2131559130;

    /**
     * The last upper block holds just two fields, 2131559207 and 2131559209, the highest literals
     * in the class, above resLowerZ3 at 2131559204.
     */
    public static int resUpperA3  = 2131559207;
    public static int resUpperB3  = 2131559209;

    /**
     * These resLower names also appear in ResourceIdsLower with other values; for example,
     * resLowerA is 2131820544 there and 2131558400 here. A reference must therefore be qualified
     * by its class, because statically importing both classes would make the simple name
     * ambiguous. This resLowerA is also the lowest literal in this class.
     */
    public static int resLowerA = 2131558400;
    public static int resLowerB = 2131558401;
    public static int resLowerC = 2131558402;
    public static int resLowerD = 2131558403;
    public static int resLowerE = 2131558404;
    public static int resLowerF = 2131558405;
    public static int resLowerG = 2131558406;
    public static int resLowerH = 2131558407;
    public static int resLowerI = 2131558438;
    public static int resLowerJ = 2131558439;
    public static int resLowerK = 2131558441;
    public static int resLowerL = 2131558443;
    public static int resLowerM = 2131558444;
    public static int resLowerN = 2131558445;
    public static int resLowerO = 2131558446;
    public static int resLowerP = 2131558447;
    public static int resLowerQ = 2131558448;
    public static int resLowerR = 2131558449;
    public static int resLowerS = 2131558452;
    public static int resLowerT = 2131558453;
    public static int resLowerU = 2131558454;
    public static int resLowerV = 2131558456;
    public static int resLowerW = 2131558457;
    public static int resLowerX = 2131558458;
    public static int resLowerY = 2131558459;
    public static int resLowerZ = 2131558462;

    /**
     * Fills the span between resUpperZ (2131558494) and resUpperA0 (2131558761), starting one
     * above the former.
     */
    public static int resLowerA0 = 2131558495;
    public static int resLowerB0 = 2131558496;
    public static int resLowerC0 = 2131558497;
    public static int resLowerD0 = 2131558498;
    public static int resLowerE0 = 2131558499;
    public static int resLowerF0 = 2131558500;
    public static int resLowerG0 = 2131558504;
    public static int resLowerH0 = 2131558513;
    public static int resLowerI0 = 2131558692;
    public static int resLowerJ0 = 2131558714;
    public static int resLowerK0 = 2131558715;
    public static int resLowerL0 = 2131558716;
    public static int resLowerM0 = 2131558717;
    public static int resLowerN0 = 2131558735;
    public static int resLowerO0 = 2131558736;
    public static int resLowerP0 = 2131558738;
    public static int resLowerQ0 = 2131558740;
    public static int resLowerR0 = 2131558741;
    public static int resLowerS0 = 2131558742;
    public static int resLowerT0 = 2131558749;
    public static int resLowerU0 = 2131558750;
    public static int resLowerV0 = 2131558751;
    public static int resLowerW0 = 2131558752;
    public static int resLowerX0 = 2131558756;
    public static int resLowerY0 = 2131558757;
    public static int resLowerZ0 = 2131558758;

    /**
     * Sits between resUpperZ0 (2131558870) and resUpperA1 (2131558918), again starting one above
     * the upper block before it.
     */
    public static int resLowerA1 = 2131558871;
    public static int resLowerB1 = 2131558872;
    public static int resLowerC1 = 2131558879;
    public static int resLowerD1 = 2131558881;
    public static int resLowerE1 = 2131558884;
    public static int resLowerF1 = 2131558887;
    public static int resLowerG1 = 2131558888;
    public static int resLowerH1 = 2131558889;
    public static int resLowerI1 = 2131558890;
    public static int resLowerJ1 = 2131558895;
    public static int resLowerK1 = 2131558896;
    public static int resLowerL1 = 2131558897;
    public static int resLowerM1 = 2131558898;
    public static int resLowerN1 = 2131558899;
    public static int resLowerO1 = 2131558900;
    public static int resLowerP1 = 2131558901;
    public static int resLowerQ1 = 2131558903;
    public static int resLowerR1 = 2131558904;
    public static int resLowerS1 = 2131558905;
    public static int resLowerT1 = 2131558906;
    public static int resLowerU1 = 2131558907;
    public static int resLowerV1 = 2131558908;
    public static int resLowerW1 = 2131558909;
    public static int resLowerX1 = 2131558911;
    public static int resLowerY1 = 2131558916;
    public static int resLowerZ1 = 2131558917;

    /**
     * Runs from 2131558955 to 2131559008, between resUpperZ1 (2131558951) and resUpperA2
     * (2131559009).
     */
    public static int resLowerA2 = 2131558955;
    public static int resLowerB2 = 2131558959;
    public static int resLowerC2 = 2131558960;
    public static int resLowerD2 = 2131558962;
    public static int resLowerE2 = 2131558964;
    public static int resLowerF2 = 2131558965;
    public static int resLowerG2 = 2131558967;
    public static int resLowerH2 = 2131558968;
    public static int resLowerI2 = 2131558971;
    public static int resLowerJ2 = 2131558972;
    public static int resLowerK2 = 2131558975;
    public static int resLowerL2 = 2131558976;
    public static int resLowerM2 = 2131558977;
    public static int resLowerN2 = 2131558978;
    public static int resLowerO2 = 2131558980;
    public static int resLowerP2 = 2131558983;
    public static int resLowerQ2 = 2131558984;
    public static int resLowerR2 = 2131558989;
    public static int resLowerS2 = 2131558991;
    public static int resLowerT2 = 2131558992;
    public static int resLowerU2 = 2131558993;
    public static int resLowerV2 = 2131559002;
    public static int resLowerW2 = 2131559004;
    public static int resLowerX2 = 2131559006;
    public static int resLowerY2 = 2131559007;
    public static int resLowerZ2 = 2131559008;

    /**
     * The final lower block spans 2131559131 to 2131559204, just below resUpperA3. A literal added
     * past resUpperB3 would become the new maximum, and one added inside any block should stay
     * between its neighbours so that the block keeps ascending.
     */
    public static int resLowerA3 = 2131559131;
    public static int resLowerB3 = 2131559132;
    public static int resLowerC3 = 2131559133;
    public static int resLowerD3 = 2131559134;
    public static int resLowerE3 = 2131559143;
    public static int resLowerF3 = 2131559144;
    public static int resLowerG3 = 2131559145;
    public static int resLowerH3 = 2131559163;
    public static int resLowerI3 = 2131559164;
    public static int resLowerJ3 = 2131559165;
    public static int resLowerK3 = 2131559172;
    public static int resLowerL3 = 2131559176;
    public static int resLowerM3 = 2131559177;
    public static int resLowerN3 = 2131559180;
    public static int resLowerO3 = 2131559182;
    public static int resLowerP3 = 2131559185;
    public static int resLowerQ3 = 2131559186;
    public static int resLowerR3 = 2131559187;
    public static int resLowerS3 = 2131559188;
    public static int resLowerT3 = 2131559189;
    public static int resLowerU3 = 2131559190;
    public static int resLowerV3 = 2131559194;
    public static int resLowerW3 = 2131559195;
    public static int resLowerX3 = 2131559196;
    public static int resLowerY3 = 2131559202;
    public static int resLowerZ3 = 2131559204;

    // Named layout ids, read from the generated R.
    public static int welcomeLayout = R.layout.activity_welcome;
    /**
     * Unlike the literals above, these initializers read R fields, so their values follow R rather
     * than being written here. Because the class has no import, the bare R resolves to app.ids.R
     * in the same package.
     */
    public static int workoutSettingActionLayout = R.layout.workout_setting_action;
    public static int nativeAdLayout = R.layout.ad_native;
    public static int bannerAdLayout = R.layout.ad_banner;
    public static int defaultAdLayout = R.layout.ad_default;
    public static int settingsItem = R.layout.settings_item;
    /**
     * settingsItem and this field point at two layouts whose names differ only by the _rtl suffix.
     * Renaming or removing one of the pair leaves the other unchanged, so both lines have to be
     * edited together.
     */
    public static int settingsItemRtl = R.layout.settings_item_rtl;
    public static int fabList = R.layout.fab_list;
    public static int reminderItem = R.layout.reminder_item;
    public static int reminderDialog = R.layout.reminder_dialog;
    public static int reminderDialogItem = R.layout.reminder_dialog_item;
    public static int dialogHealthPermission = R.layout.dialog_health_permission;
    public static int dialogHealthPermissionGoToSet = R.layout.dialog_health_permission_go_to_set;
    public static int fragmentVelneRix = R.layout.fragment_velne_rix;
    /**
     * Snake-case names such as fragment_favorite, item_favorite and collapsing_toolbar_screen are
     * used as they stand. Callers refer to them by these exact spellings, so renaming a field
     * means renaming every read of it.
     */
    public static int fragment_favorite = R.layout.fragment_favorite;
    public static int item_favorite = R.layout.item_favorite;
    public static int header = R.layout.header;
    public static int activityDrinkWater = R.layout.activity_drink_water;
    public static int itemDrinkDetail = R.layout.item_drink_detail;
    public static int layoutWeekDrinkChart = R.layout.layout_week_drink_chart;
    public static int frame = R.layout.frame;
    public static int frameContainer = R.layout.frame_container;
    public static int itemAction = R.layout.item_action;
    public static int itemCard = R.layout.item_card;
    public static int listInclude = R.layout.list_include;
    public static int barChart = R.layout.bar_chart;
    public static int collapsing_toolbar_screen = R.layout.collapsing_toolbar_screen;
    public static int comment = R.layout.comment;
    public static int detail = R.layout.detail;
    public static int exerciseCard = R.layout.exercise_card;
    public static int groupedProgress = R.layout.grouped_progress;
    public static int homeScreen = R.layout.home_screen;
    public static int dayItem = R.layout.item_day;
    /**
     * Like settingsItemRtl, dayItemRtl reads the _rtl twin of the layout read by dayItem on the
     * line above, and the two should change together.
     */
    public static int dayItemRtl = R.layout.item_day_rtl;
    /**
     * The field name does not match the layout it reads: layoutClickableItem holds
     * R.layout.item_reset_plan. Search by the layout name when tracing where this layout is used.
     */
    public static int layoutClickableItem = R.layout.item_reset_plan;

    // Named layout ids of the app.ui.binding layouts (second half), read from the generated R.
    public static int item_swipe_menu = app.ids.R.layout.item_swipe_menu;
    /**
     * This half spells the class out as app.ids.R, while the half above writes plain R. Inside
     * package app.ids both forms name the same class, so the two blocks differ in spelling only.
     */
    public static int item_switch_row = app.ids.R.layout.item_switch_row;
    public static int loadingImage = app.ids.R.layout.loading_image;
    public static int lottieGuide = app.ids.R.layout.lottie_guide;
    public static int onboarding = app.ids.R.layout.onboarding;
    public static int progress = app.ids.R.layout.progress;
    public static int roundProgress = app.ids.R.layout.round_progress;
    public static int scrollButtons = app.ids.R.layout.scroll_buttons;
    public static int scrollText = app.ids.R.layout.scroll_text;
    public static int spaceItem = app.ids.R.layout.space_item;
    public static int stats = app.ids.R.layout.stats;
    public static int title = app.ids.R.layout.title;
    public static int workoutDuration = app.ids.R.layout.workout_duration;
    public static int buttonPanel = app.ids.R.layout.button_panel;
    public static int feel_choice_panel = app.ids.R.layout.feel_choice_panel;
    public static int mySummaryItem = app.ids.R.layout.my_summary_item;
    public static int weekChartLayout = app.ids.R.layout.week_chart_layout;
    /**
     * musicListItem reads R.layout.splits_music_item, and rowLayout below reads
     * setting_normal_row, so field names and layout names differ here as well.
     */
    public static int musicListItem = app.ids.R.layout.splits_music_item;
    public static int voiceOptionsLayout = app.ids.R.layout.activity_voice_options;
    public static int popupMoveToTop = app.ids.R.layout.popup_move_to_top;
    public static int popupActionMenu = app.ids.R.layout.popup_action_menu;
    public static int rowLayout = app.ids.R.layout.setting_normal_row;
    /**
     * rowLayoutAlt is the _rtl counterpart of rowLayout, just as workoutSettingRowRtlLayout is of
     * workoutSettingRowLayout. Each pair has to be kept in step.
     */
    public static int rowLayoutAlt = app.ids.R.layout.setting_normal_row_rtl;
    public static int newPremiumRowLayout = app.ids.R.layout.setting_premium_row;
    public static int upgradeSettingRowLayout = app.ids.R.layout.setting_upgrade_row;
    public static int workoutSettingRowLayout = app.ids.R.layout.setting_workout_row;
    public static int workoutSettingRowRtlLayout = app.ids.R.layout.setting_workout_row_rtl;
    public static int messageBannerLayout = app.ids.R.layout.message_banner;
    public static int itemFaqHeader = app.ids.R.layout.item_faq_header;
    public static int itemFaqContent = app.ids.R.layout.item_faq_content;
    /**
     * itemFaqContentLandscape reads item_faq_content_land, the layout named with the _land suffix
     * next to item_faq_content on the line above.
     */
    public static int itemFaqContentLandscape = app.ids.R.layout.item_faq_content_land;
    public static int faqSectionList = app.ids.R.layout.faq_section_list;
    public static int faqSectionSingle = app.ids.R.layout.faq_section_single;
    public static int itemFaqRelatedWorkout = app.ids.R.layout.item_faq_related_workout;
    /**
     * Fields whose names mention debug are ordinary public fields. Nothing in this class limits
     * them to any kind of build.
     */
    public static int activityDebugCoursePreview = app.ids.R.layout.activity_debug_course_preview;
    public static int activityDebugSafetyTips = app.ids.R.layout.activity_debug_safety_tips;
    public static int itemDebugSafetyTipHeader = app.ids.R.layout.item_debug_safety_tip_header;
    public static int itemDebugSafetyTip = app.ids.R.layout.item_debug_safety_tip;
    /**
     * The action_desc layouts come in three plain and _rtl pairs: sections, step item and bullet
     * item, each followed directly by its right-to-left twin.
     */
    public static int actionDescSections = app.ids.R.layout.action_desc_sections;
    public static int actionDescSectionsRtl = app.ids.R.layout.action_desc_sections_rtl;
    public static int stepItem = app.ids.R.layout.action_desc_step_item;
    public static int stepItemRtl = app.ids.R.layout.action_desc_step_item_rtl;
    public static int bulletItem = app.ids.R.layout.action_desc_bullet_item;
    public static int bulletItemRtl = app.ids.R.layout.action_desc_bullet_item_rtl;
    /**
     * The last three fields return to the plain R spelling after the app.ids.R block. Since it is
     * the same class, they belong with the layouts above in all but position.
     */
    public static int layoutUnlockItem = R.layout.item_unlock;
    public static int layoutActionInstruction = R.layout.item_action_instruction;
    /**
     * downloadLayout reads R.layout.download_holder. As the last initializer it runs last when the
     * class is initialized, but no field here reads another, so the order changes no value.
     */
    public static int downloadLayout = R.layout.download_holder;
}
