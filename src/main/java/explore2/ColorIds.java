/*
 * Holds five public static int fields, color1 to color5, whose distinct values rise in field
 * order.
 */
package explore2;

public final class ColorIds {

    public static int color1 = 0x7f06013d;
    public static int color2 = 0x7f06013f;
    public static int color3 = 0x7f060140;
    public static int color4 = 0x7f060144;
    public static int color5 = 0x7f060147;
}
