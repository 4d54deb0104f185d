/*
 * Holds thirteen int ids in public static fields that are not final, so any code can reassign them
 * and readers see the current value.
 */
package resourceids;

public final class StringIds {
    public static int stringIdA = 2131099989;
    public static int stringIdB = 2131099990;
    public static int stringIdC = 2131099999;
    public static int stringIdD = 2131100001;
    public static int stringIdE = 2131100002;
    public static int stringIdF = 2131100003;
    public static int stringIdG = 2131100005;
    public static int stringIdH = 2131100006;
    public static int stringIdI = 2131100009;
    public static int stringIdJ = 2131100010;
    public static int stringIdK = 2131100012;
    public static int stringIdL = 2131100014;
    public static int stringIdM = 2131100016;
}
