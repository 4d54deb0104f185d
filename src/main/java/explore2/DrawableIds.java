/*
 * Holds twelve public static int fields, drawable1 to drawable12, whose distinct values rise in
 * field order.
 */
package explore2;

public final class DrawableIds {

    /**
     * These fields are not final, so an assignment anywhere changes the value that every later
     * read sees.
     */
    public static int drawable1 = 0x7f08025b;
    public static int drawable2 = 0x7f08025c;
    public static int drawable3 = 0x7f08025e;
    public static int drawable4 = 0x7f08025f;
    public static int drawable5 = 0x7f080260;
    public static int drawable6 = 0x7f080262;
    public static int drawable7 = 0x7f080263;
    public static int drawable8 = 0x7f080266;
    public static int drawable9 = 0x7f080267;
    public static int drawable10 = 0x7f080268;
    public static int drawable11 = 0x7f08026c;
    public static int drawable12 = 0x7f080270;
}
