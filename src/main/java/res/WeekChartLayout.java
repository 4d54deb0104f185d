/*
 * Exposes the week chart's styleable array and the index of each attribute within it, all copied
 * from R at class load.
 */
package res;

/**
 * Attributes of the week chart layouts: attrs is the array, each other field the index of that attribute.
 */
public final class WeekChartLayout {
    /**
     * An index field means something only against a TypedArray obtained with this attrs array; the
     * same attribute name in another styleable, such as WorkoutChartView, can sit at a different
     * index.
     */
    public static int[] attrs = R.styleable.WeekChartLayout;
    public static int autoFillData = R.styleable.WeekChartLayout_autoFillData;
    public static int averageLineColor = R.styleable.WeekChartLayout_averageLineColor;
    public static int dataColor = R.styleable.WeekChartLayout_dataColor;
    public static int emptyColor = R.styleable.WeekChartLayout_emptyColor;
    public static int highLightColor = R.styleable.WeekChartLayout_highLightColor;
    /**
     * highLightTodayOnly and the decimal fields are index positions too, not boolean flags; the
     * actual values are read from the TypedArray.
     */
    public static int highLightTodayOnly = R.styleable.WeekChartLayout_highLightTodayOnly;
    public static int markerSupportDecimal = R.styleable.WeekChartLayout_markerSupportDecimal;
    public static int shadowColor = R.styleable.WeekChartLayout_shadowColor;
    public static int shadowHighLightColor = R.styleable.WeekChartLayout_shadowHighLightColor;
    public static int showBottomIndicator = R.styleable.WeekChartLayout_showBottomIndicator;
    public static int showMarker = R.styleable.WeekChartLayout_showMarker;
    public static int showShadow = R.styleable.WeekChartLayout_showShadow;
    public static int supportDecimal = R.styleable.WeekChartLayout_supportDecimal;
    public static int triangleColor = R.styleable.WeekChartLayout_triangleColor;
}
