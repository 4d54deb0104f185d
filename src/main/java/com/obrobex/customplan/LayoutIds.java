package com.obrobex.customplan;

/**
 * Layout ids held in static fields that are not final. They are read at use time, so reassigning
 * one changes which layout later callers get.
 */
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
}
