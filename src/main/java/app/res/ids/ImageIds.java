/*
 * Holds one mutable static int that serves as an image resource id.
 */
package app.res.ids;

public final class ImageIds {
    public static int imageResId = 2131231830;
}
