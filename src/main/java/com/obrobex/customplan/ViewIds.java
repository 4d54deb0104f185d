/*
 * Holds view ids for findViewById as mutable public static ints. The numbered fields,
 * adContainerId and toolbarId are fixed literals, while the named block below reads this package's
 * generated R when the class is initialized. BaseLocaleActivity looks up adContainerId for its
 * banner, and ToolbarActivity looks up toolbarId for its action bar. Since no field is final,
 * assigning one at run time changes what every later lookup through it finds.
 */
package com.obrobex.customplan;

public final class ViewIds {
  /**
   * The numbered suffixes are only names: they are neither indexes nor a count of the ids.
   */
  public static int viewId1 = 2131363344;

  public static int viewId2 = 2131364440;

  public static int viewId3 = 2131363346;

  public static int viewId4 = 2131363357;

  public static int viewId5 = 2131363359;

  public static int viewId6 = 2131363366;

  public static int viewId7 = 2131363367;

  public static int viewId8 = 2131363374;

  public static int viewId9 = 2131363379;

  public static int viewId10 = 2131363381;

  public static int viewId11 = 2131363383;

  public static int viewId12 = 2131363386;

  public static int viewId13 = 2131363387;

  public static int viewId14 = 2131363388;

  public static int viewId15 = 2131363489;

  public static int viewId16 = 2131363490;

  public static int viewId17 = 2131363646;

  public static int viewId18 = 2131363655;

  /**
   * No viewId19 is declared, so code referring to it would not compile.
   */
  public static int viewId20 = 2131363697;

  public static int viewId21 = 2131363701;

  public static int viewId22 = 2131363702;

  public static int viewId23 = 2131363726;

  public static int viewId24 = 2131363759;

  public static int viewId25 = 2131363760;

  public static int viewId26 = 2131363877;

  public static int viewId27 = 2131363944;

  public static int viewId28 = 2131363947;

  /**
   * viewId30 is declared ahead of viewId29; the order of these literal initializers has no effect
   * on their values.
   */
  public static int viewId30 = 2131361982;

  public static int viewId29 = 2131363948;

  /**
   * BaseLocaleActivity.initAds finds the banner container with this id. A layout without such a
   * view gets no banner, and no ad holder is created.
   */
  public static int adContainerId = 2131361995;

  public static int viewId31 = 2131363970;

  public static int viewId32 = 2131362004;

  public static int viewId33 = 2131363972;

  public static int viewId34 = 2131362230;

  public static int viewId35 = 2131363976;

  public static int viewId36 = 2131362234;

  public static int viewId37 = 2131363977;

  public static int viewId38 = 2131362251;

  public static int viewId39 = 2131364021;

  public static int viewId40 = 2131362259;

  /**
   * ToolbarActivity.onCreate finds its toolbar with this id, not with the named toolbar field. If
   * the layout has no such view, both setSupportActionBar and setupViews are skipped.
   */
  public static int toolbarId = 2131364034;

  /**
   * No viewId41 is declared.
   */
  public static int viewId42 = 2131362260;

  public static int viewId43 = 2131364151;

  public static int viewId44 = 2131362284;

  public static int viewId45 = 2131364152;

  public static int viewId46 = 2131362285;

  public static int viewId47 = 2131364153;

  public static int viewId48 = 2131362389;

  public static int viewId49 = 2131364154;

  public static int viewId50 = 2131362428;

  public static int viewId51 = 2131364155;

  public static int viewId52 = 2131362429;

  public static int viewId53 = 2131364156;

  public static int viewId54 = 2131362506;

  public static int viewId55 = 2131364180;

  public static int viewId56 = 2131362820;

  public static int viewId57 = 2131364192;

  public static int viewId58 = 2131362839;

  public static int viewId59 = 2131364193;

  public static int viewId60 = 2131362850;

  public static int viewId61 = 2131364197;

  public static int viewId62 = 2131363184;

  public static int viewId63 = 2131364206;

  public static int viewId64 = 2131363185;

  public static int viewId65 = 2131364254;

  public static int viewId66 = 2131363200;

  public static int viewId67 = 2131364255;

  public static int viewId68 = 2131363226;

  public static int viewId69 = 2131364276;

  public static int viewId70 = 2131363234;

  public static int viewId71 = 2131364280;

  public static int viewId72 = 2131363235;

  public static int viewId73 = 2131364281;

  public static int viewId74 = 2131363237;

  public static int viewId75 = 2131364320;

  public static int viewId76 = 2131363254;

  public static int viewId77 = 2131364329;

  public static int viewId78 = 2131363343;

  public static int viewId79 = 2131364399;

  // Named id ids of the custom-plan screens, read from the generated R.
  public static int actionPlayView = R.id.cp_action_play_view;
  public static int bottomBar = R.id.cp_bottom_bar;
  public static int categoryContainer = R.id.cp_category_container;
  public static int categoryScrollView = R.id.cp_category_scroll_view;
  public static int closeButton = R.id.cp_close_button;
  public static int contentLayout = R.id.cp_content_layout;
  public static int contentPanel = R.id.cp_content_panel;
  public static int contentRoot = R.id.cp_content_root;
  public static int coverImage = R.id.cp_cover_image;
  public static int coverLayout = R.id.cp_cover_layout;
  public static int descriptionText = R.id.cp_description_text;
  public static int dialogContainer = R.id.cp_dialog_container;
  public static int exerciseActionView = R.id.cp_exercise_action_view;
  public static int exerciseIcon = R.id.cp_exercise_icon;
  public static int exerciseList = R.id.cp_exercise_list;
  public static int exerciseName = R.id.cp_exercise_name;
  public static int hintText = R.id.cp_hint_text;
  public static int infoActionView = R.id.cp_info_action_view;
  public static int infoDescription = R.id.cp_info_description;
  public static int infoName = R.id.cp_info_name;
  public static int infoReps = R.id.cp_info_reps;
  public static int infoScrollView = R.id.cp_info_scroll_view;
  public static int infoTitle = R.id.cp_info_title;
  public static int loadingLayout = R.id.cp_loading_layout;
  public static int nextButton = R.id.cp_next_button;
  public static int placeholderLayout = R.id.cp_placeholder_layout;
  public static int playerContainer = R.id.cp_player_container;
  public static int positionText = R.id.cp_position_text;
  public static int previousButton = R.id.cp_previous_button;
  public static int primaryItem = R.id.cp_primary_item;
  public static int scrollView = R.id.cp_scroll_view;
  public static int secondaryItem = R.id.cp_secondary_item;
  public static int stretchLabel = R.id.cp_stretch_label;
  public static int titleText = R.id.cp_title_text;
  /**
   * This holds R.id.cp_toolbar and is a separate field from toolbarId; the toolbar lookup in
   * ToolbarActivity uses toolbarId.
   */
  public static int toolbar = R.id.cp_toolbar;
  public static int topBar = R.id.cp_top_bar;
  public static int totalText = R.id.cp_total_text;
  public static int videoButton = R.id.cp_video_button;
  public static int videoContainer = R.id.cp_video_container;
  public static int videoLayout = R.id.cp_video_layout;
  public static int videoToggleText = R.id.cp_video_toggle_text;
}
