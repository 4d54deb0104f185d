package res;

/**
 * Attributes of ProgressRing: index 0 is the ring colour, index 1 the stroke width.
 */
public final class Styleables {
    public static int[] ProgressRing = R.styleable.ProgressRing;
}
