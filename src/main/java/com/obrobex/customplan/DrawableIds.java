/*
 * Holds drawable resource ids as mutable public static ints. The numbered fields carry fixed
 * literals, while the named fields below copy this package's generated R values when the class is
 * first initialized. None is final, so none is a compile-time constant, none can be a switch case
 * label, and a reassignment at run time is seen by every later reader.
 */
package com.obrobex.customplan;

public final class DrawableIds {
  public static int drawableId1 = 2131231183;

  public static int drawableId2 = 2131231187;

  public static int drawableId3 = 2131231191;

  public static int drawableId4 = 2131231192;

  public static int drawableId5 = 2131231195;

  public static int drawableId6 = 2131231200;

  public static int drawableId7 = 2131231209;

  public static int drawableId8 = 2131231210;

  public static int drawableId9 = 2131231212;

  public static int drawableId10 = 2131231213;

  public static int drawableId11 = 2131231219;

  // Named drawable ids of the custom-plan screens, read from the generated R.
  public static int infoBackground = R.drawable.cp_info_background;
  /**
   * Each named field is a separate copy of its R value taken at initialization, so reassigning it
   * leaves R unchanged.
   */
  public static int itemBackground = R.drawable.cp_item_background;
  public static int nextDisabled = R.drawable.cp_next_disabled;
  public static int nextEnabled = R.drawable.cp_next_enabled;
  public static int previousDisabled = R.drawable.cp_previous_disabled;
  public static int previousEnabled = R.drawable.cp_previous_enabled;
  public static int tabSelectedBackground = R.drawable.cp_tab_selected_background;
  public static int videoButtonBgIdle = R.drawable.cp_video_button_bg_idle;
  public static int videoButtonBgPlaying = R.drawable.cp_video_button_bg_playing;
  public static int videoButtonIconIdle = R.drawable.cp_video_button_icon_idle;
  public static int videoButtonIconPlaying = R.drawable.cp_video_button_icon_playing;
}
