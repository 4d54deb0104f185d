/*
 * Holds layout resource ids as mutable public static ints. The numbered fields carry fixed
 * literals, and the named ones below copy this package's generated R values when the class is
 * first initialized. Since none is final, none is a compile-time constant.
 */
package com.obrobex.customplan;

public final class LayoutIds {
  public static int layoutId1 = 2131558696;

  public static int layoutId2 = 2131558698;

  public static int layoutId3 = 2131558699;

  public static int layoutId4 = 2131558700;

  public static int layoutId5 = 2131558702;

  public static int layoutId6 = 2131558703;

  public static int layoutId7 = 2131558704;

  public static int layoutId8 = 2131558705;

  public static int layoutId9 = 2131558709;

  public static int layoutId10 = 2131558710;

  // Named layout ids of the custom-plan screens, read from the generated R.
  public static int cpActivity = R.layout.cp_activity;
  public static int cpActivityCpexerciseinfo = R.layout.cp_activity_cpexerciseinfo;
  public static int cpIddetail = R.layout.cp_iddetail;
  public static int cpToolbar = R.layout.cp_toolbar;
  public static int dialogExerciseInfo = R.layout.cp_dialog_exercise_info;
  public static int popupMenu = R.layout.cp_popup_menu;
}
