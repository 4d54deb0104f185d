package resourceids;

/**
 * Layout resource ids; each must equal the packaged layout's id.
 */
public final class LayoutIds {
    public static int layoutIdA = 2131558848;
    public static int layoutIdB = 2131558850;
    public static int layoutIdC = 2131558851;
    public static int layoutIdD = 2131558852;
    public static int layoutIdE = 2131558853;
}
