/*
 * Exposes WorkoutChartView's styleable array with one index field per attribute, each named with
 * the array name as a prefix like the R entry it copies.
 */
package resources;

/**
 * Attributes of WorkoutChartView (array and indices), read from the generated R.
 */
public final class ChartStyleable {
    /**
     * This array must be the one passed when reading attributes; each index below then picks its
     * attribute's slot from the resulting TypedArray, and using an index against another array
     * reads the wrong attribute.
     */
    public static int[] WorkoutChartView = R.styleable.WorkoutChartView;
    public static int WorkoutChartView_autoInflate = R.styleable.WorkoutChartView_autoInflate;
    public static int WorkoutChartView_averageLineColor = R.styleable.WorkoutChartView_averageLineColor;
    public static int WorkoutChartView_bottomHighlightTextColor = R.styleable.WorkoutChartView_bottomHighlightTextColor;
    public static int WorkoutChartView_bottomTextColor = R.styleable.WorkoutChartView_bottomTextColor;
    public static int WorkoutChartView_dataColor = R.styleable.WorkoutChartView_dataColor;
    public static int WorkoutChartView_emptyColor = R.styleable.WorkoutChartView_emptyColor;
    public static int WorkoutChartView_highLightColor = R.styleable.WorkoutChartView_highLightColor;
    public static int WorkoutChartView_highLightTodayOnly = R.styleable.WorkoutChartView_highLightTodayOnly;
    public static int WorkoutChartView_markerColor = R.styleable.WorkoutChartView_markerColor;
    public static int WorkoutChartView_markerSupportDecimal = R.styleable.WorkoutChartView_markerSupportDecimal;
    public static int WorkoutChartView_shadowColor = R.styleable.WorkoutChartView_shadowColor;
    public static int WorkoutChartView_showBottomIndicator = R.styleable.WorkoutChartView_showBottomIndicator;
    public static int WorkoutChartView_showMarker = R.styleable.WorkoutChartView_showMarker;
    /**
     * autoInflate, markerColor, showMaxMarkerDefault and the two bottom text colours have no
     * counterpart in WeekChartLayout, while autoFillData, shadowHighLightColor and supportDecimal
     * exist only there.
     */
    public static int WorkoutChartView_showMaxMarkerDefault = R.styleable.WorkoutChartView_showMaxMarkerDefault;
    public static int WorkoutChartView_showShadow = R.styleable.WorkoutChartView_showShadow;
    public static int WorkoutChartView_triangleColor = R.styleable.WorkoutChartView_triangleColor;
}
