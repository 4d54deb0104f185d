/*
 * Holds two int ids in public static fields that are not final.
 */
package resourceids;

public final class AttrIds {
    public static int attrIdA = 2130771998;
    public static int attrIdB = 2130772001;
}
