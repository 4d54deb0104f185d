/*
 * Holds two int ids in public static fields that are not final.
 */
package resourceids;

public final class MiscIds {
    public static int miscIdA = 2131166019;
    public static int miscIdB = 2131166020;
}
