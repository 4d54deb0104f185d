/*
 * Holds four public static int fields, string1 to string4, read directly by name.
 */
package explore2;

public final class StringIds {

    public static int string1 = 0x7f1201de;
    public static int string2 = 0x7f1201e0;
    public static int string3 = 0x7f1201e1;
    public static int string4 = 0x7f1201e4;
}
