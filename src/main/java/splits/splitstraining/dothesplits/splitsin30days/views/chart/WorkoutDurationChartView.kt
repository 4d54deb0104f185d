package splits.splitstraining.dothesplits.splitsin30days.views.chart

import A7.a_2
import A7.b_2
import A7.c
import A7.o_2
import B7.e_2
import G7.d_2
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.cylalor.thirtydaylib.utils.FontManager
import app.ui.binding.BarChartBinding
import datetime.weekDayIndex
import extensions.dpToPx
import formatting.RoundingUtils
import app.ids.ColorIds
import ids.StyleableIds
import java.text.SimpleDateFormat
import app.language.LanguageManager
import z7.g_2

/**
 * Weekly bar chart of seven days, drawn at x positions 1 to 7, with an optional shadow set behind
 * the main bars and an average line.
 */
class WorkoutDurationChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent attaches the chart layout directly to this
     * FrameLayout.
     */
    private val binding = BarChartBinding.inflate(LayoutInflater.from(context), this)

    var mOnValueSelectedListener: d_2? = null
    private var marker: ValueMarkerView? = null
    /**
     * Holds one timestamp per bar; x position i reads its label from element i - 1.
     */
    private var dayTimestamps = mutableListOf<Long>()
    private val mDayDateFormat: SimpleDateFormat by lazy { createDayFormatter() }

    // Appearance properties
    var showShadow = false
    var showMarker = false
    var enableHighlightOverlay = false
    var yAxisMinValue: Float = 0f

    var mAverageValue = 0f
    var mTotalValue = 0f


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
    var barWidth = 0.3f // Width of bars
    var gridLineWidth = 0.5f // Width of grid lines
    var xAxisTextSize = 12f // X axis text size
    var yAxisTextSize = 12f // Y axis text size

    var yAxisLabelCount = 5 // Number of Y axis labels

    fun setVisibleBarCount(number: Int) {
        if (number > 0) binding.chart.g(number)
    }

    /**
     * Attributes must be read before init(), because configureChart copies the appearance fields
     * into the renderer and axes at that moment.
     */
    init {

        // Read custom attributes
        readAttributes(attrs)

        // Initialize after reading attributes
        init()
    }

    /**
     * Settings such as cornerRadius, cornerStyle, showShadow and the axis text properties take
     * effect only here, so changes made after construction need another call to init().
     */
    fun init() {
        configureChart()
        setEmptyData(weekDayIndex(System.currentTimeMillis()))
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Without attributes, every field keeps its default from the declarations above.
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
        // The dp default is turned into pixels so it matches getDimension's result, then divided
        // back to dp; at density 2, 8dp becomes 16px and returns 8.
        cornerRadius = typedArray.getDimension(
            StyleableIds.WorkoutBarChartView_cornerRadius,
            cornerRadius * context.resources.displayMetrics.density
        ) / context.resources.displayMetrics.density

        // Read corner style
        val cornerStyleValue = typedArray.getInt(StyleableIds.WorkoutBarChartView_cornerStyle, 1)
        // Unknown values fall back to TOP, the same as the default of 1.
        cornerStyle = when (cornerStyleValue) {
            0 -> CornerStyle.ALL
            1 -> CornerStyle.TOP
            2 -> CornerStyle.BOTTOM
            3 -> CornerStyle.NONE
            else -> CornerStyle.TOP
        }

        barWidth = typedArray.getFloat(StyleableIds.WorkoutBarChartView_barWidth, barWidth)
        gridLineWidth =
            typedArray.getDimension(StyleableIds.WorkoutBarChartView_gridLineWidth, gridLineWidth)
        xAxisTextSize = typedArray.getDimension(StyleableIds.WorkoutBarChartView_xAxisTextSize, xAxisTextSize)
        yAxisTextSize = typedArray.getDimension(StyleableIds.WorkoutBarChartView_yAxisTextSize, yAxisTextSize)
        yAxisLabelCount = typedArray.getInt(StyleableIds.WorkoutBarChartView_yAxisLabelCount, yAxisLabelCount)
        yAxisMinValue = typedArray.getFloat(StyleableIds.WorkoutBarChartView_yAxisMinValue, yAxisMinValue)

        typedArray.recycle()
    }

    private fun configureChart() {
        with(binding.chart) {
            // Listeners
            setOnChartValueSelectedListener(object : d_2 {
                override fun a(e: o_2?, h: C7.d_2?) {
                    mOnValueSelectedListener?.a(e, h)
                }

                override fun b() {
                    mOnValueSelectedListener?.b()
                }
            })
            legend.g(false)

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

            I()

            // Seven matches the seven daily bars, so a full week can still show its values.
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
                    d(z7.j_2.a_2.LEFT)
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

            xAxis.a0(object : e_2() {
                override fun f(value: Float): String {
                    // Bars start at x = 1, so x = 1 maps to index 0; axis positions outside 1 to 7
                    // get an empty label.
                    val index = value.toInt() - 1
                    return try {
                        if (index in dayTimestamps.indices) {
                            mDayDateFormat.format(dayTimestamps[index])
                        } else ""
                    } catch (e: Exception) {
                        ""
                    }
                }
            })

            axisLeft.a0(YAxisValueFormatter())
        }
    }

    private fun configureAxes() {
        with(binding.chart) {
            // Hide the right Y-axis
            axisRight.g(false)

            // Configure X-axis
            xAxis.apply {
                e0(z7.i_2.a_2.BOTH_SIDED)
                O(false)
                P(false)
                i(this@WorkoutDurationChartView.xAxisTextSize)
                j(FontManager.getInstance().robotoTypeface)
                h(this@WorkoutDurationChartView.xAxisTextColor)
            }

            // Configure Y-axis
            axisLeft.apply {
                g(true)
                k(14.5f)
                O(false)
                P(this@WorkoutDurationChartView.showGridLines)
                U(this@WorkoutDurationChartView.gridLineColor)

                N(this@WorkoutDurationChartView.yAxisMinValue)
                X(this@WorkoutDurationChartView.yAxisLabelCount, true)
                S(1f)
                T(true)
                V(this@WorkoutDurationChartView.gridLineWidth)
                r0(z7.j_2.b_2.OUTSIDE_CHART)
                i(this@WorkoutDurationChartView.yAxisTextSize)
                j(FontManager.getInstance().robotoTypeface)
                h(this@WorkoutDurationChartView.yAxisTextColor)
            }
        }
    }

    /**
     * Reads exactly the first seven items of xVals, yVals and newLimitLineData; shorter lists
     * throw IndexOutOfBoundsException.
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
        var selectedCount = 0

        dayTimestamps.clear()
        val newData = ArrayList<c>().apply {
            // One entry per day of the week
            repeat(7) { index ->
                val value = yVals[index]
                totalValue += value
                if (value > 0f) selectedCount++
                dayTimestamps.add(xVals[index])
                add(c(index + 1f, value))

                // Strict comparison keeps the earliest day when maxima tie; if no value is
                // positive, maxValueX stays 0.
                if (value > maxValue) {
                    maxValue = value
                    maxValueX = index + 1f
                }
            }

            updateYAxisRange(maxValue)
        }

        // With extra data, it becomes the main data set and the values become the shadow set
        if (newLimitLineData != null) {
            val dataEntries = (1..7).map { index ->
                c(index.toFloat(), newLimitLineData[index - 1])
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
                // maxValue never drops below 0 here, so all zero or negative weeks use the fixed 0
                // to 60 bounds; up to 5 uses 0 to 5, and larger maxima go through J().
                maxValue == 0f -> {
                    M(60f) // Default range when no data
                    N(0f)
                }

                maxValue <= 5 -> {
                    M(5f)
                    N(0f)
                }

                else -> {
                    J()
                }
            }
        }
    }


    private fun updateChartData(
        dataEntries: List<c>,
        ele2: List<c>?,
        totalValue: Float,
        selectedCount: Int,
        visibleRangeX: Float,
        maxValueX: Float,
        xOffset: Float,
        gap: Float
    ) {
        mTotalValue = totalValue
        var newValue = 0f
        // Averages only over days with a positive value, not all seven: 30, 15 and five zeros give
        // 45 / 2 = 22.5.
        if (totalValue > 0 && selectedCount > 0) {
            newValue = totalValue / selectedCount
        }
        val secondDataSet = b_2(dataEntries, "")
        val firstDataSet = ele2?.let {
            b_2(it, "").apply {
                U0(shadowColor)
                X0(false)
                k1(shadowColor)
            }
        }
        // With a single active day no average line is drawn, since it would sit on that bar.
        updateAverageLine(newValue, selectedCount)

        applyDataSets(firstDataSet, secondDataSet)

        // The shadow set is added first, so the main set is index 1 when a shadow set exists.
        val dataSetIndex = if (ele2 != null) 1 else 0
        // A non-positive visibleRangeX falls back to the x of the largest bar.
        if (visibleRangeX > 0) {
            binding.chart.q(visibleRangeX, dataSetIndex)
        } else {
            binding.chart.q(maxValueX, dataSetIndex)
        }

    }

    private fun applyDataSets(
        firstDataSet: b_2?,
        secondDataSet: b_2
    ) {
        // The marker is attached only when enabled and there is a positive total; a call without
        // data does not detach one set earlier.
        if (showMarker && mTotalValue > 0) {
            val chartMarker: z7.h_2 = marker ?: WorkoutDurationChartMarkerView(context)
            chartMarker.setChartView(binding.chart)
            binding.chart.setMarker(chartMarker)
            binding.chart.setExtraTopOffset(5f)
        }

        // Style the main dataset
        secondDataSet.apply {
            V0(false)
            X0(true)
            U0(dataColor)
            g1(H0())
            k1(shadowColor)
            W0(dataGradientStartColor, dataGradientEndColor)
        }

        // Create chart data with both datasets
        val dataSets = mutableListOf<E7.a_2>().apply {
            // Add the shadow data set first if it exists
            firstDataSet?.let { add(it) }
            add(secondDataSet)
        }

        val barData = a_2(dataSets).apply {
            w(this@WorkoutDurationChartView.barWidth)
            u(false)
        }
        binding.chart.setData(barData)
    }

    private fun updateAverageLine(newValue: Float, visibleBarCount: Int) {
        mAverageValue = newValue
        binding.chart.axisLeft?.apply {
            // Runs on every call, before any new line is added, so at most one average line is
            // added per update.
            I()
            // Needs a positive average and more than one active day.
            if (showAverageLine && newValue > 0 && visibleBarCount > 1) {
                val limitLine = g_2(newValue).apply {
                    u(averageLineColor)
                    v(2f)
                    m(7.dpToPx.toFloat(), 7.dpToPx.toFloat(), 0f)
                }
                R(true)
                l(limitLine)
            }
        }
    }

    /**
     * dayIndex is the x position, 1 to 7, passed to q for the current week.
     */
    fun setEmptyData(dayIndex: Int) {

        dayTimestamps.clear()

        // Seven empty entries, one per day of the current week
        val currentTimeMillis = System.currentTimeMillis()

        // Timestamp of the first day of the current week
        val weekOLastSunday = currentTimeMillis - (weekDayIndex(currentTimeMillis) - 1) * 24 * 60 * 60 * 1000L

        val emptyEntries = (1..7).map { index ->
            dayTimestamps.add(weekOLastSunday + ((index - 1) * 24 * 60 * 60 * 1000L))
            c(index.toFloat(), 0f)
        }

        val dataSet = b_2(emptyEntries, "")
        // Update Y-axis range for empty state
        binding.chart.axisLeft?.apply {
            // Matches the zero branch of updateYAxisRange.
            M(60f) // Default range when no data
            N(0f)
        }
        applyDataSets(null, dataSet)
        updateAverageLine(0f, 0)
        binding.chart.q(dayIndex.toFloat(), 0)
    }

    /**
     * Creates the day-of-month formatter
     */
    private fun createDayFormatter(): SimpleDateFormat {
        // Because the formatter is lazy, the locale is read once at first use; later locale
        // changes are not reflected.
        return SimpleDateFormat("dd", LanguageManager.currentLocale)
    }


    /**
     * Y-axis value formatter without decimal places
     */
    class YAxisValueFormatter internal constructor() : e_2() {
        override fun f(value: Float): String {
            // Zero decimal places, so axis labels show whole numbers only.
            return RoundingUtils.format(value, 0)
        }
    }
}
