package com.obrobex.customplan;

/**
 * Dimension ids held in static fields that are not final, so they can be reassigned and are not
 * compile-time constants.
 */
public final class DimenIds {
  public static int dimenId1 = 2131165643;

  public static int dimenId2 = 2131165644;

  public static int dimenId3 = 2131165651;

  public static int dimenId4 = 2131165652;

  // Named dimen ids of the custom-plan screens, read from the generated R.
  public static int itemHeight = R.dimen.cp_item_height;
  public static int itemWidth = R.dimen.cp_item_width;
  public static int popupHeight = R.dimen.cp_popup_height;
  public static int popupWidth = R.dimen.cp_popup_width;
}
