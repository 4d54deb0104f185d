/*
 * Holds string resource ids as mutable public static ints. The numbered fields carry fixed
 * literals. Three named fields read the generated R of a different package, and the rest read this
 * package's R; all of them are resolved when the class is initialized. Because none is final, none
 * is a compile-time constant or usable as a switch case label.
 */
package com.obrobex.customplan;

public final class StringIds {
  public static int stringId27 = 2131886388;

  public static int stringId28 = 2131886389;

  public static int stringId29 = 2131886391;

  public static int stringId30 = 2131886395;

  public static int stringId31 = 2131886398;

  public static int stringId32 = 2131886399;

  /**
   * The numbered fields aren't declared in numeric order: stringId27 to stringId32 come first, so
   * a suffix says nothing about position.
   */
  public static int stringId1 = 2131886357;

  public static int stringId2 = 2131886358;

  public static int stringId3 = 2131886359;

  public static int stringId4 = 2131886360;

  /**
   * PlanUtils.getActionTitle appends this after stringId24 for id -1.
   */
  public static int stringId5 = 2131886361;

  public static int stringId6 = 2131886362;

  public static int stringId7 = 2131886363;

  public static int stringId8 = 2131886364;

  public static int stringId9 = 2131886365;

  /**
   * PlanUtils.getActionTitle appends this after stringId24 for id 0.
   */
  public static int stringId10 = 2131886366;

  public static int stringId11 = 2131886367;

  public static int stringId12 = 2131886368;

  public static int stringId13 = 2131886369;

  public static int stringId14 = 2131886370;

  public static int stringId15 = 2131886371;

  public static int stringId16 = 2131886372;

  public static int stringId17 = 2131886373;

  public static int stringId18 = 2131886374;

  public static int stringId19 = 2131886375;

  public static int stringId20 = 2131886376;

  public static int stringId21 = 2131886377;

  public static int stringId22 = 2131886378;

  public static int stringId23 = 2131886379;

  /**
   * This is the first part of both fixed titles in PlanUtils.getActionTitle, joined to the second
   * part by a single space.
   */
  public static int stringId24 = 2131886381;

  public static int stringId25 = 2131886386;

  public static int stringId26 = 2131886387;

  /** Texts of the save-before-leaving prompt (CancelConfirmDialog). */
  public static int cancelConfirmMessage = splits.splitstraining.dothesplits.splitsin30days.R.string.cp_save_changes_message;

  public static int cancelConfirmPositive = splits.splitstraining.dothesplits.splitsin30days.R.string.save;

  public static int cancel = splits.splitstraining.dothesplits.splitsin30days.R.string.cancel;

  // Named string ids of the custom-plan screens, read from the generated R.
  public static int allExercisesTitle = R.string.cp_all_exercises_title;
  public static int confirmMessage = R.string.cp_confirm_message;
  public static int confirmPositive = R.string.cp_confirm_positive;
  public static int defaultTrainingName = R.string.cp_default_training_name;
  public static int eachSide = R.string.cp_each_side;
  public static int muscleTypeFifth = R.string.cp_muscle_type_fifth;
  public static int muscleTypeFirst = R.string.cp_muscle_type_first;
  public static int muscleTypeFourth = R.string.cp_muscle_type_fourth;
  public static int muscleTypeSecond = R.string.cp_muscle_type_second;
  public static int muscleTypeSixth = R.string.cp_muscle_type_sixth;
  public static int muscleTypeThird = R.string.cp_muscle_type_third;
  public static int nameUnavailable = R.string.cp_name_unavailable;
  /**
   * Unlike cancel and cancelConfirmPositive, this reads this package's R, not the other package's.
   */
  public static int ok = R.string.ok;
  public static int renameHintArgument = R.string.cp_rename_hint_argument;
  public static int renameHintMessage = R.string.cp_rename_hint_message;
  public static int renameTitle = R.string.cp_rename_title;
  public static int videoButtonTextIdle = R.string.cp_video_button_text_idle;
  public static int videoButtonTextPlaying = R.string.cp_video_button_text_playing;
}
