/*
 * Holds fourteen public static int fields, dimen1 to dimen14, read by name; their distinct values
 * rise in field order.
 */
package explore2;

public final class DimenIds {

    /**
     * These fields are not final, so they are not compile-time constants, and any assignment
     * changes what later reads return.
     */
    public static int dimen1 = 0x7f070247;
    public static int dimen2 = 0x7f07029b;
    public static int dimen3 = 0x7f070332;
    public static int dimen4 = 0x7f070333;
    public static int dimen5 = 0x7f070334;
    public static int dimen6 = 0x7f070335;
    public static int dimen7 = 0x7f070337;
    public static int dimen8 = 0x7f070338;
    public static int dimen9 = 0x7f07033d;
    public static int dimen10 = 0x7f07033f;
    public static int dimen11 = 0x7f070341;
    public static int dimen12 = 0x7f070492;
    public static int dimen13 = 0x7f070493;
    public static int dimen14 = 0x7f070494;
}
