/*
 * Holds one public static int, attrValue, which other code reads directly by name.
 */
package explore2;

public final class AttrIds {

    public static int attrValue = 0x7f04012b;
}
