package com.obrobex.customplan;

/**
 * Color ids held in static fields that are not final, so they are not constants and can be
 * reassigned at runtime.
 */
public final class ColorIds {
  public static int colorId1 = 2131099835;

  public static int colorId2 = 2131099836;

  public static int colorId3 = 2131099843;

  // Named color ids of the custom-plan screens, read from the generated R.
  public static int editTextColor = R.color.cp_edit_text_color;
  public static int tabTextNormal = R.color.cp_tab_text_normal;
  public static int tabTextSelected = R.color.cp_tab_text_selected;
}
