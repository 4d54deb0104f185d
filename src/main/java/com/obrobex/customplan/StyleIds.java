/*
 * Holds one style resource id as a fixed, mutable public static int.
 */
package com.obrobex.customplan;

public final class StyleIds {
  public static int styleId1 = 2131952563;
}
