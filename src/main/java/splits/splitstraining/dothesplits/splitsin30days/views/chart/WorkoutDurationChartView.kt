/*
 * Shows a seven-bar weekly chart on an MPAndroidChart bar chart inflated into a FrameLayout, with
 * a day-of-month label under each bar. Construction reads XML attributes into the public style
 * properties, then init() builds the listener, renderers, formatters and axes from them and shows
 * an empty week with today highlighted. setChartData replaces the week with caller values: it
 * works out the total, the average over days above zero and the tallest bar, then rescales the Y
 * axis, redraws the dashed average line and highlights a bar. dayTimestamps is shared state: both
 * data paths fill it with seven timestamps lined up with x positions 1 to 7, and the X-axis
 * formatter reads it. Properties read by configureChart, such as corner settings, showShadow, axis
 * text and grid options, take effect only when init() runs again, while data colors, barWidth,
 * showMarker and showAverageLine are read on every data update.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnValueSelectedListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.cylalor.thirtydaylib.utils.FontManager
import app.ui.binding.BarChartBinding
import datetime.weekDayIndex
import extensions.dpToPx
import format.RoundingUtils
import app.ids.ColorIds
import ids.StyleableIds
import java.text.SimpleDateFormat
import app.language.LanguageManager

class WorkoutDurationChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the bar chart layout as a child of this FrameLayout; every chart call below goes
     * through binding.chart.
     */
    private val binding = BarChartBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Receives selection events forwarded by the listener installed in configureChart; it is
     * looked up on each event, so it can be set or replaced at any time.
     */
    var mOnValueSelectedListener: OnValueSelectedListener? = null
    /**
     * Custom marker used when showMarker is on; while it is null, applyDataSets builds a
     * WorkoutDurationChartMarkerView instead.
     */
    private var marker: ValueMarkerView? = null
    /**
     * Seven timestamps, where index i belongs to the bar at x position i + 1; filled by
     * setChartData and setEmptyData and read by the X-axis formatter.
     */
    private var dayTimestamps = mutableListOf<Long>()
    /**
     * Built on the first label format with the locale current at that moment, so later locale
     * changes do not reach it.
     */
    private val mDayDateFormat: SimpleDateFormat by lazy { createDayFormatter() }

    // Appearance properties
    var showShadow = false
    /**
     * Checked on each applyDataSets; a marker is attached only when the week's total is above
     * zero.
     */
    var showMarker = false
    var enableHighlightOverlay = false
    var yAxisMinValue: Float = 0f

    /**
     * Average over days above zero and the week's sum, kept from the last data update for callers
     * to read.
     */
    var mAverageValue = 0f
    var mTotalValue = 0f


    /**
     * Defaults come from ColorIds; readAttributes replaces any of these that the XML sets.
     */
    var emptyColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var dataColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var highLightColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var shadowColor = ContextCompat.getColor(context, ColorIds.shadowColor)
    var dataGradientStartColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var dataGradientEndColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var averageLineColor = ContextCompat.getColor(context, ColorIds.defaultColor)
    var gridLineColor = ContextCompat.getColor(context, ColorIds.gridColor)
    var xAxisTextColor = ContextCompat.getColor(context, ColorIds.textColor)
    var yAxisTextColor = ContextCompat.getColor(context, ColorIds.textColor)
    var showAverageLine = true
    var showGridLines = true
    var cornerRadius = 8f // Corner radius in dp
    var cornerStyle: CornerStyle = CornerStyle.TOP
    /**
     * Measured in x-axis units: bars stand 1 apart, so 0.3 leaves 0.7 of each slot empty.
     */
    var barWidth = 0.3f // Width of bars
    var gridLineWidth = 0.5f // Width of grid lines
    var xAxisTextSize = 12f // X axis text size
    var yAxisTextSize = 12f // Y axis text size

    var yAxisLabelCount = 5 // Number of Y axis labels

    /**
     * Runs the chart's Y-axis grow-in animation with the given number as its duration in
     * milliseconds; zero or negative numbers skip it.
     */
    fun setVisibleBarCount(number: Int) {
        if (number > 0) binding.chart.animateY(number)
    }

    /**
     * Kotlin runs this after the property initializers above, so attributes overwrite the defaults
     * and init() sees the final values; moving it above them would break that.
     */
    init {

        // Read custom attributes
        readAttributes(attrs)

        // Initialize after reading attributes
        init()
    }

    /**
     * Public so callers can rebuild the chart after changing style properties; it also resets the
     * data to an empty week with today highlighted.
     */
    fun init() {
        configureChart()
        // The week-day index is used directly as the x position of today's bar, 1 to 7.
        setEmptyData(System.currentTimeMillis().weekDayIndex())
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Without XML attributes every property keeps its default.
        attrs ?: return

        val typedArray = context.obtainStyledAttributes(
            attrs, StyleableIds.WorkoutBarChartView, 0, 0
        )

        emptyColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_emptyColor, emptyColor)
        dataColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_dataColor, dataColor)
        highLightColor =
            typedArray.getColor(StyleableIds.WorkoutBarChartView_highLightColor, highLightColor)
        shadowColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_shadowColor, shadowColor)
        dataGradientStartColor = typedArray.getColor(
            StyleableIds.WorkoutBarChartView_dataGradientStartColor, dataGradientStartColor
        )
        dataGradientEndColor = typedArray.getColor(
            StyleableIds.WorkoutBarChartView_dataGradientEndColor, dataGradientEndColor
        )
        averageLineColor = typedArray.getColor(
            StyleableIds.WorkoutBarChartView_averageLineColor, averageLineColor
        )
        gridLineColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_gridLineColor, gridLineColor)
        xAxisTextColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_xAxisTextColor, xAxisTextColor)
        yAxisTextColor = typedArray.getColor(StyleableIds.WorkoutBarChartView_yAxisTextColor, yAxisTextColor)

        showShadow = typedArray.getBoolean(StyleableIds.WorkoutBarChartView_showShadow, showShadow)
        showMarker = typedArray.getBoolean(StyleableIds.WorkoutBarChartView_showMarker, showMarker)
        showAverageLine = typedArray.getBoolean(StyleableIds.WorkoutBarChartView_showAverageLine, showAverageLine)
        enableHighlightOverlay = typedArray.getBoolean(StyleableIds.WorkoutBarChartView_enableHighlightOverlay, enableHighlightOverlay)

        showGridLines = typedArray.getBoolean(StyleableIds.WorkoutBarChartView_showGridLines, showGridLines)
        // Dimensions come back in pixels, so the dp default is scaled up by density and the result
        // scaled back down; at density 2, an XML value of 12dp reads as 24px and stores 12.
        cornerRadius = typedArray.getDimension(
            StyleableIds.WorkoutBarChartView_cornerRadius,
            cornerRadius * context.resources.displayMetrics.density
        ) / context.resources.displayMetrics.density

        // Read corner style
        val cornerStyleValue = typedArray.getInt(StyleableIds.WorkoutBarChartView_cornerStyle, 1)
        // Values 0 to 3 follow the enum order; the default 1 and any unknown value both give TOP.
        cornerStyle = when (cornerStyleValue) {
            0 -> CornerStyle.ALL
            1 -> CornerStyle.TOP
            2 -> CornerStyle.BOTTOM
            3 -> CornerStyle.NONE
            else -> CornerStyle.TOP
        }

        barWidth = typedArray.getFloat(StyleableIds.WorkoutBarChartView_barWidth, barWidth)
        gridLineWidth =
            typedArray.getDimension(StyleableIds.WorkoutBarChartView_gridLineWidth, gridLineWidth * context.resources.displayMetrics.density) / context.resources.displayMetrics.density
        xAxisTextSize = typedArray.getDimension(StyleableIds.WorkoutBarChartView_xAxisTextSize, xAxisTextSize * context.resources.displayMetrics.density) / context.resources.displayMetrics.density
        yAxisTextSize = typedArray.getDimension(StyleableIds.WorkoutBarChartView_yAxisTextSize, yAxisTextSize * context.resources.displayMetrics.density) / context.resources.displayMetrics.density
        yAxisLabelCount = typedArray.getInt(StyleableIds.WorkoutBarChartView_yAxisLabelCount, yAxisLabelCount)
        yAxisMinValue = typedArray.getFloat(StyleableIds.WorkoutBarChartView_yAxisMinValue, yAxisMinValue)

        // Returns the TypedArray to the system pool; it must not be used after this.
        typedArray.recycle()
    }

    /**
     * Reads the style properties once; the renderers and axes keep the values they get here.
     */
    private fun configureChart() {
        with(binding.chart) {
            // Listeners
            setOnChartValueSelectedListener(object : OnValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    mOnValueSelectedListener?.onValueSelected(e, h)
                }

                override fun onNothingSelected() {
                    mOnValueSelectedListener?.onNothingSelected()
                }
            })
            legend.isEnabled = false

            // Interaction settings
            setMinOffset(0f)
            setExtraBottomOffset(3f)
            setDescription(null)
            setNoDataText("")
            setDrawGridBackground(true)
            setGridBackgroundColor(android.graphics.Color.TRANSPARENT)
            setDoubleTapToZoomEnabled(false)
            setScaleEnabled(false)

            // Data settings
            setDrawBarShadow(showShadow)

            // Resets any zoom so the whole week fits, in line with scaling being turned off above.
            fitScreen()

            setMaxVisibleValueCount(7)

            // Apply custom renderer for corner styles
            setRenderer(
                CornerBarRenderer(
                    this,
                    animator,
                    viewPortHandler,
                    cornerRadius,
                    cornerStyle,
                    enableHighlightOverlay
                )
            )

            // Custom X-axis renderer
            setXAxisRenderer(
                LimitLineRenderer(
                    viewPortHandler,
                    xAxis,
                    getTransformer(YAxis.AxisDependency.LEFT)
                )
            )

            // Configure formatters and axes
            configureFormatters()
            configureAxes()
        }
    }

    private fun configureFormatters() {
        with(binding.chart) {
            // Configure X-axis

            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Bars sit at x 1 to 7, so x 3 maps to dayTimestamps[2] and prints its day of
                    // month; x values outside 1 to 7, or a formatting error, give an empty label.
                    val index = value.toInt() - 1
                    return try {
                        if (index in dayTimestamps.indices) {
                            mDayDateFormat.format(dayTimestamps[index])
                        } else ""
                    } catch (e: Exception) {
                        ""
                    }
                }
            }

            axisLeft.valueFormatter = YAxisValueFormatter()
        }
    }

    private fun configureAxes() {
        with(binding.chart) {
            // Hide the right Y-axis
            axisRight.isEnabled = false

            // Configure X-axis
            xAxis.apply {
                // Draws day labels both above and below the plot area.
                position = XAxis.XAxisPosition.BOTH_SIDED
                setDrawAxisLine(false)
                setDrawGridLines(false)
                textSize = this@WorkoutDurationChartView.xAxisTextSize
                typeface = FontManager.getInstance().robotoTypeface
                textColor = this@WorkoutDurationChartView.xAxisTextColor
            }

            // Configure Y-axis
            axisLeft.apply {
                isEnabled = true
                xOffset = 14.5f
                setDrawAxisLine(false)
                setDrawGridLines(this@WorkoutDurationChartView.showGridLines)
                gridColor = this@WorkoutDurationChartView.gridLineColor

                // setEmptyData, and the empty and small-value branches of updateYAxisRange, later
                // set this minimum to 0.
                axisMinimum = this@WorkoutDurationChartView.yAxisMinValue
                // The count is forced, so labels are evenly spaced; on the default 0 to 60 range,
                // 5 labels read 0, 15, 30, 45, 60.
                setLabelCount(this@WorkoutDurationChartView.yAxisLabelCount, true)
                granularity = 1f
                isGranularityEnabled = true
                gridLineWidth = this@WorkoutDurationChartView.gridLineWidth
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                textSize = this@WorkoutDurationChartView.yAxisTextSize
                typeface = FontManager.getInstance().robotoTypeface
                textColor = this@WorkoutDurationChartView.yAxisTextColor
            }
        }
    }

    /**
     * Expects at least seven entries in xVals and yVals, and in newLimitLineData when given; only
     * the first seven are used, and fewer throw IndexOutOfBoundsException. visibleRangeX, when
     * above zero, is the x position to highlight instead of the tallest bar.
     */
    fun setChartData(
        xVals: List<Long>,
        yVals: List<Float>,
        newLimitLineData: List<Float>?,
        visibleRangeX: Float = -1f,
        xOffset: Float = 1f,
        gap: Float = 7f
    ) {
        // Update data sets and chart properties
        var maxValueX = 0f
        var maxValue = 0f
        var totalValue = 0f
        // Counts days above zero, which is the divisor for the average.
        var selectedCount = 0

        // Rebuilt in step with the entries so that label index i matches bar x i + 1.
        dayTimestamps.clear()
        val newData = ArrayList<BarEntry>().apply {
            // One entry per day of the week
            repeat(7) { index ->
                val value = yVals[index]
                totalValue += value
                if (value > 0f) selectedCount++
                dayTimestamps.add(xVals[index])
                add(BarEntry(index + 1f, value))

                // The strict comparison keeps the first of equal maxima: for [0, 20, 35, 35, 0,
                // 10, 0] the total is 100, the count 4 and the tallest bar is at x 3; if no value
                // is above zero, maxValueX stays 0.
                if (value > maxValue) {
                    maxValue = value
                    maxValueX = index + 1f
                }
            }

            // Scales the axis from yVals alone, even when newLimitLineData becomes the main set.
            updateYAxisRange(maxValue)
        }

        // With extra data, it becomes the main data set and the values become the shadow set
        if (newLimitLineData != null) {
            // newLimitLineData is plotted as the main set while yVals goes behind it in shadow
            // colors; the total, count and highlight still come from yVals.
            val dataEntries = (1..7).map { index ->
                BarEntry(index.toFloat(), newLimitLineData[index - 1])
            }
            updateChartData(
                dataEntries,
                newData,
                totalValue,
                selectedCount,
                visibleRangeX,
                maxValueX,
                xOffset,
                gap
            )
        } else {
            updateChartData(
                newData, null, totalValue, selectedCount, visibleRangeX, maxValueX, xOffset, gap
            )
        }
    }

    /**
     * Updates the Y-axis range based on the maximum value
     * @param maxValue The maximum value in the current dataset
     */
    private fun updateYAxisRange(maxValue: Float) {
        binding.chart.axisLeft?.apply {
            when {
                // A max of 3 gives a fixed 0 to 5 axis and 0 gives 0 to 60, while 42 lets the
                // chart size the top from the data and leaves the minimum as it was last set.
                maxValue == 0f -> {
                    axisMaximum = 60f // Default range when no data
                    axisMinimum = 0f
                }

                maxValue <= 5 -> {
                    axisMaximum = 5f
                    axisMinimum = 0f
                }

                else -> {
                    resetAxisMaximum()
                }
            }
        }
    }


    private fun updateChartData(
        dataEntries: List<BarEntry>,
        ele2: List<BarEntry>?,
        totalValue: Float,
        selectedCount: Int,
        visibleRangeX: Float,
        maxValueX: Float,
        xOffset: Float,
        gap: Float
    ) {
        mTotalValue = totalValue
        var newValue = 0f
        // Divides by days above zero only: a total of 100 over 4 active days averages 25, not 100
        // / 7.
        if (totalValue > 0 && selectedCount > 0) {
            newValue = totalValue / selectedCount
        }
        // Named second because applyDataSets puts it after the optional shadow set.
        val secondDataSet = BarDataSet(dataEntries, "")
        val firstDataSet = ele2?.let {
            BarDataSet(it, "").apply {
                color = shadowColor
                setDrawValues(false)
                barShadowColor = shadowColor
            }
        }
        updateAverageLine(newValue, selectedCount)

        applyDataSets(firstDataSet, secondDataSet)

        // The main set is at index 1 when the shadow set is added ahead of it, and at 0 otherwise.
        val dataSetIndex = if (ele2 != null) 1 else 0
        if (visibleRangeX > 0) {
            // visibleRangeX is used as an x position here, so 3 highlights the third bar.
            binding.chart.highlightValue(visibleRangeX, dataSetIndex)
        } else {
            binding.chart.highlightValue(maxValueX, dataSetIndex)
        }

    }

    private fun applyDataSets(
        firstDataSet: BarDataSet?,
        secondDataSet: BarDataSet
    ) {
        // This only ever attaches a marker; once set, it is not removed by a later call whose
        // total is zero.
        if (showMarker && mTotalValue > 0) {
            // A new WorkoutDurationChartMarkerView is built on each call while marker is null.
            val chartMarker: com.github.mikephil.charting.components.MarkerView = marker ?: WorkoutDurationChartMarkerView(context)
            chartMarker.setChartView(binding.chart)
            binding.chart.setMarker(chartMarker)
            // Leaves room above the bars for the marker.
            binding.chart.setExtraTopOffset(5f)
        }

        // Style the main dataset
        secondDataSet.apply {
            setDrawIcons(false)
            setDrawValues(true)
            color = dataColor
            // Inside apply this is the data set's own highlight color, so selected bars keep
            // dataColor; the view's highLightColor property is not read here.
            highLightColor = color
            barShadowColor = shadowColor
            setGradientColor(dataGradientStartColor, dataGradientEndColor)
        }

        // Create chart data with both datasets
        val dataSets = mutableListOf<IBarDataSet>().apply {
            // Add the shadow data set first if it exists
            firstDataSet?.let { add(it) }
            add(secondDataSet)
        }

        // BarData.setDrawValues applies to every set, so value labels end up off even for the main
        // set styled with true above.
        val barData = BarData(dataSets).apply {
            barWidth = this@WorkoutDurationChartView.barWidth
            setDrawValues(false)
        }
        binding.chart.setData(barData)
    }

    private fun updateAverageLine(newValue: Float, visibleBarCount: Int) {
        mAverageValue = newValue
        binding.chart.axisLeft?.apply {
            // Clearing first keeps repeated updates from stacking old average lines.
            removeAllLimitLines()
            // Needs at least two active days: with a single day of 30 the average would sit
            // exactly on that bar, so no line is drawn.
            if (showAverageLine && newValue > 0 && visibleBarCount > 1) {
                val limitLine = LimitLine(newValue).apply {
                    lineColor = averageLineColor
                    lineWidth = 2f
                    // Dashes and gaps are 7dp each, converted with dpToPx.
                    enableDashedLine(7.dpToPx(), 7.dpToPx(), 0f)
                }
                setDrawLimitLinesBehindData(true)
                addLimitLine(limitLine)
            }
        }
    }

    /**
     * dayIndex is the x position, 1 to 7, of the bar to highlight.
     */
    fun setEmptyData(dayIndex: Int) {

        dayTimestamps.clear()

        // Seven empty entries, one per day of the current week
        val currentTimeMillis = System.currentTimeMillis()

        // Timestamp of the first day of the current week
        val weekOLastSunday = currentTimeMillis - (currentTimeMillis.weekDayIndex() - 1) * 24 * 60 * 60 * 1000L

        // Each timestamp keeps the current time of day and steps by whole 24-hour days from the
        // week start; if weekDayIndex returns 3, the labels run from two days ago through four
        // days ahead.
        val emptyEntries = (1..7).map { index ->
            dayTimestamps.add(weekOLastSunday + ((index - 1) * 24 * 60 * 60 * 1000L))
            BarEntry(index.toFloat(), 0f)
        }

        val dataSet = BarDataSet(emptyEntries, "")
        // Update Y-axis range for empty state
        binding.chart.axisLeft?.apply {
            // Uses the same fixed 0 to 60 axis as updateYAxisRange gives an all-zero week.
            axisMaximum = 60f // Default range when no data
            axisMinimum = 0f
        }
        // There is no shadow set, so the highlight below targets data set index 0.
        applyDataSets(null, dataSet)
        // A zero average and count clear any previous average line.
        updateAverageLine(0f, 0)
        binding.chart.highlightValue(dayIndex.toFloat(), 0)
    }

    /**
     * Creates the day-of-month formatter
     */
    private fun createDayFormatter(): SimpleDateFormat {
        // Formats the two-digit day of the month in the app's current locale, such as 05.
        return SimpleDateFormat("dd", LanguageManager.currentLocale)
    }


    /**
     * Y-axis value formatter without decimal places
     */
    class YAxisValueFormatter internal constructor() : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return RoundingUtils.format(value.toDouble(), 0)
        }
    }
}
