/*
 * Holds one raw resource id as a fixed, mutable public static int.
 */
package com.obrobex.customplan;

public final class RawIds {
  public static int rawId1 = 2131623936;
}
