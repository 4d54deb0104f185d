package res;

/**
 * Attributes of TextImageView (array and indices), read from the generated R.
 */
public final class Styleable {
    public static int[] TextImageView = R.styleable.TextImageView;
    public static int TextImageView_iconSize = R.styleable.TextImageView_iconSize;
}
