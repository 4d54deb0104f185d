/*
 * Exposes the DashProgressBar attribute array and the index of each attribute within it, so
 * custom-view code can read its XML attributes.
 */
package res;

/**
 * Attributes of DashProgressBar (array and indices), read from the generated R.
 */
public final class AppStyleable {
    public static int[] DashProgressBar = R.styleable.DashProgressBar;
    /**
     * Each index is only meaningful on a TypedArray obtained with the DashProgressBar array above.
     */
    public static int DashProgressBar_backgroundColor = R.styleable.DashProgressBar_backgroundColor;
    public static int DashProgressBar_dashColor = R.styleable.DashProgressBar_dashColor;
    public static int DashProgressBar_dashCorner = R.styleable.DashProgressBar_dashCorner;
    public static int DashProgressBar_dashSpacing = R.styleable.DashProgressBar_dashSpacing;
    public static int DashProgressBar_endColor = R.styleable.DashProgressBar_endColor;
    public static int DashProgressBar_startColor = R.styleable.DashProgressBar_startColor;
}
