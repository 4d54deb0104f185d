/*
 * Holds the styleable array of WorkoutBarChartView and the index of each of its attributes, all
 * copied from R when the class is first initialized. A view passes the array to
 * obtainStyledAttributes, then reads each attribute from the returned TypedArray with the matching
 * index.
 */
package ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Attributes of WorkoutBarChartView (array and indices), read from the generated R.
 */
public final class StyleableIds {
    /**
     * The array lists the attribute resource ids in the order that obtainStyledAttributes uses to
     * fill its TypedArray, so it is passed as the attrs argument.
     */
    public static int[] WorkoutBarChartView = R.styleable.WorkoutBarChartView;
    /**
     * Each index is a position in the array above, not an attribute resource id; for example,
     * getColor with WorkoutBarChartView_averageLineColor reads averageLineColor from the
     * TypedArray.
     */
    public static int WorkoutBarChartView_averageLineColor = R.styleable.WorkoutBarChartView_averageLineColor;
    public static int WorkoutBarChartView_barWidth = R.styleable.WorkoutBarChartView_barWidth;
    public static int WorkoutBarChartView_cornerRadius = R.styleable.WorkoutBarChartView_cornerRadius;
    public static int WorkoutBarChartView_cornerStyle = R.styleable.WorkoutBarChartView_cornerStyle;
    public static int WorkoutBarChartView_dataColor = R.styleable.WorkoutBarChartView_dataColor;
    public static int WorkoutBarChartView_dataGradientEndColor = R.styleable.WorkoutBarChartView_dataGradientEndColor;
    public static int WorkoutBarChartView_dataGradientStartColor = R.styleable.WorkoutBarChartView_dataGradientStartColor;
    public static int WorkoutBarChartView_emptyColor = R.styleable.WorkoutBarChartView_emptyColor;
    public static int WorkoutBarChartView_enableHighlightOverlay = R.styleable.WorkoutBarChartView_enableHighlightOverlay;
    public static int WorkoutBarChartView_gridLineColor = R.styleable.WorkoutBarChartView_gridLineColor;
    public static int WorkoutBarChartView_gridLineWidth = R.styleable.WorkoutBarChartView_gridLineWidth;
    /**
     * R builds every index name as the array name, an underscore, then the attribute name exactly,
     * so highLightColor keeps its casing here.
     */
    public static int WorkoutBarChartView_highLightColor = R.styleable.WorkoutBarChartView_highLightColor;
    public static int WorkoutBarChartView_shadowColor = R.styleable.WorkoutBarChartView_shadowColor;
    public static int WorkoutBarChartView_showAverageLine = R.styleable.WorkoutBarChartView_showAverageLine;
    public static int WorkoutBarChartView_showGridLines = R.styleable.WorkoutBarChartView_showGridLines;
    public static int WorkoutBarChartView_showMarker = R.styleable.WorkoutBarChartView_showMarker;
    public static int WorkoutBarChartView_showShadow = R.styleable.WorkoutBarChartView_showShadow;
    public static int WorkoutBarChartView_xAxisTextColor = R.styleable.WorkoutBarChartView_xAxisTextColor;
    public static int WorkoutBarChartView_xAxisTextSize = R.styleable.WorkoutBarChartView_xAxisTextSize;
    /**
     * The value type each of these holds comes from the attrs declaration; this class only stores
     * the position.
     */
    public static int WorkoutBarChartView_yAxisLabelCount = R.styleable.WorkoutBarChartView_yAxisLabelCount;
    public static int WorkoutBarChartView_yAxisMinValue = R.styleable.WorkoutBarChartView_yAxisMinValue;
    public static int WorkoutBarChartView_yAxisTextColor = R.styleable.WorkoutBarChartView_yAxisTextColor;
    public static int WorkoutBarChartView_yAxisTextSize = R.styleable.WorkoutBarChartView_yAxisTextSize;
}
