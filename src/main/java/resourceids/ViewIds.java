package resourceids;

/**
 * View ids; a value matching no view in the searched layout makes findViewById return null.
 */
public final class ViewIds {
    public static int viewIdA = 2131362041;
    public static int viewIdB = 2131362378;
    public static int viewIdC = 2131362380;
    public static int viewIdD = 2131362803;
    public static int viewIdE = 2131363123;
    public static int viewIdF = 2131363126;
    public static int viewIdG = 2131363551;
    public static int viewIdH = 2131363645;
    public static int viewIdI = 2131363767;
    public static int viewIdJ = 2131363928;
    public static int viewIdK = 2131363929;
    public static int viewIdL = 2131364024;
    public static int viewIdM = 2131364034;
}
