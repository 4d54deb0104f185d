/*
 * Shows seven daily values as a bar chart inside a FrameLayout, with a row of background bars at
 * targetValue behind them, an optional dashed average line and one highlighted bar. Construction
 * inflates the binding, reads XML attributes and then calls initChart, which installs
 * WorkoutBarRenderer with the colors read so far and draws an all-zero week with only today's
 * position active. setValues sums the seven values and finds the largest. It then calls
 * updateChart, which builds both data sets, passes them to setupDataSets, draws the average line
 * and highlights a bar. Selection events from the chart are forwarded to onValueSelectedListener
 * whenever one is set.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import chart.WorkoutBarDataSet
import chartkit.WeekdayNames
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnValueSelectedListener
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.chart.WorkoutMarkerView
import androidx.core.content.ContextCompat
import com.cylalor.thirtydaylib.utils.FontManager
import app.ui.binding.BarChartBinding
import datetime.DateConstants
import datetime.weekDayIndex
import util.DimensionUtils
import resources.ChartStyleable
import app.ids.ColorIds

class CustomWorkoutChartView : FrameLayout {
    /**
     * Passed to the marker in setupDataSets; it stays 0 unless the attribute sets it.
     */
    var markerColor = 0
    /**
     * Used for the average line only when it is negative as an Int; see setCharAverageLine.
     */
    var averageLineColor = 0
    /**
     * Read into the renderer once in initChart, so a later change here doesn't reach a renderer
     * that is already built.
     */
    var bottomTextColor = 0
    var bottomHighlightTextColor = 0
    var showShadow = false
    var showMarker = false
    /**
     * Last value passed to setCharAverageLine; it is 0 when the line was removed.
     */
    var averageValue = 0f
    var totalValue = 0f
    var onValueSelectedListener: OnValueSelectedListener? = null
    /**
     * Height of every background bar, read when updateChart or showEmptyChart builds the
     * background set, so set it before calling setValues.
     */
    var targetValue = 0f
    var markerSupportDecimal = false
    /**
     * When true and no positive maxValue is given, updateChart highlights the bar with the largest
     * value.
     */
    var showMaxMarkerDefault = false
    /**
     * Handed to WorkoutBarRenderer in initChart; when false, updateChart also turns on
     * isHighlightBarColor whatever maxValue is.
     */
    var highLightTodayOnly = false
    /**
     * Marker supplied through setChartMarker; when it is null, setupDataSets makes a fresh
     * WorkoutMarkerView on each call and doesn't store it.
     */
    private var chartMarker: WorkoutMarkerView? = null

    /**
     * Inflated first in both constructors; every other method reaches the chart through it.
     */
    private lateinit var binding: BarChartBinding

    /**
     * Given to both data sets as inactiveColor.
     */
    var emptyColor = Color.parseColor("#88FFD4B3")
    var highLightColor = Color.parseColor("#FF7000")
    var triangleColor = Color.parseColor("#FF7000")
    var dataColor = Color.parseColor("#FFA000")
    var shadowColor = Color.parseColor("#EEEEEE")
    var shadowHighLightColor = Color.parseColor("#EEEEEE")
    var showBottomIndicator = true
    /**
     * When false, the attribute constructor skips initChart, leaving listener, renderer and axis
     * setup to an explicit initChart call.
     */
    var autoInflate = true

    /**
     * The two flags are set before readAttributes so XML values can override them. initChart comes
     * last because it reads the renderer colors and highLightTodayOnly.
     */
    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
        binding = BarChartBinding.inflate(LayoutInflater.from(context), this)
        showMaxMarkerDefault = true
        highLightTodayOnly = true
        readAttributes(attrs)
        if (autoInflate) {
            initChart()
        }
    }

    /**
     * Code-only construction has no attributes, so initChart always runs with the field defaults.
     */
    constructor(c: Context) : super(c) {
        binding = BarChartBinding.inflate(LayoutInflater.from(context), this)
        showMaxMarkerDefault = true
        highLightTodayOnly = true
        initChart()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val array = context.obtainStyledAttributes(
            attrs,
            ChartStyleable.WorkoutChartView, 0, 0
        )
        // Iterates only the indices set in XML; fields with no attribute keep their initializer
        // values.
        for (i in 0 until array.indexCount) {
            when (val index = array.getIndex(i)) {
                ChartStyleable.WorkoutChartView_showShadow -> showShadow = array.getBoolean(index, false)
                ChartStyleable.WorkoutChartView_emptyColor -> emptyColor = array.getColor(index, Color.parseColor("#FFD4B3"))
                ChartStyleable.WorkoutChartView_highLightColor -> highLightColor = array.getColor(index, Color.parseColor("#FF7000"))
                // Falls back to highLightColor as it stands when this index is reached, which may
                // be before or after the highLightColor attribute is read.
                ChartStyleable.WorkoutChartView_triangleColor -> triangleColor = array.getColor(index, highLightColor)
                ChartStyleable.WorkoutChartView_dataColor -> dataColor = array.getColor(index, Color.parseColor("#FFA000"))
                ChartStyleable.WorkoutChartView_shadowColor -> shadowColor = array.getColor(index, Color.parseColor("#EEEEEE"))
                ChartStyleable.WorkoutChartView_markerColor -> markerColor = array.getColor(index, 0)
                ChartStyleable.WorkoutChartView_averageLineColor -> averageLineColor = array.getColor(index, 0)
                ChartStyleable.WorkoutChartView_bottomTextColor -> bottomTextColor = array.getColor(index, 0)
                ChartStyleable.WorkoutChartView_bottomHighlightTextColor -> bottomHighlightTextColor = array.getColor(index, 0)
                ChartStyleable.WorkoutChartView_showMarker -> showMarker = array.getBoolean(index, false)
                ChartStyleable.WorkoutChartView_autoInflate -> autoInflate = array.getBoolean(index, true)
                ChartStyleable.WorkoutChartView_showBottomIndicator -> showBottomIndicator = array.getBoolean(index, true)
                ChartStyleable.WorkoutChartView_markerSupportDecimal -> markerSupportDecimal = array.getBoolean(index, false)
                ChartStyleable.WorkoutChartView_showMaxMarkerDefault -> showMaxMarkerDefault = array.getBoolean(index, true)
                ChartStyleable.WorkoutChartView_highLightTodayOnly -> highLightTodayOnly = array.getBoolean(index, true)
            }
        }
        // The TypedArray must be recycled once it has been read.
        array.recycle()
    }

    /**
     * Applies colors and the formatter to the value set, installs the marker when it is wanted,
     * and hands both sets to the chart as its data.
     */
    private fun setupDataSets(valueSet: WorkoutBarDataSet, backgroundSet: WorkoutBarDataSet?) {
        val topOffset: Float
        // The marker is shown only together with a background set; the 35 of extra top offset
        // leaves room for it above the bars.
        if (showMarker && backgroundSet != null) {
            val markerView = chartMarker ?: WorkoutMarkerView(context)
            markerView.setChartView(binding.chart)
            markerView.setMarkerColor(markerColor)
            markerView.setSupportDecimal(markerSupportDecimal)
            binding.chart.setMarker(markerView)
            topOffset = 35f
        } else {
            topOffset = 0f
        }
        // A bottom triangle needs 60 of space below the bars instead of 45.
        val bottomOffset = if (valueSet.isDrawTriangle) 60f else 45f
        binding.chart.setExtraOffsets(0f, topOffset, 0f, bottomOffset)
        valueSet.setDrawIcons(false)
        valueSet.setDrawValues(true)
        valueSet.color = dataColor
        valueSet.highLightColor = highLightColor
        valueSet.triangleColor = triangleColor
        valueSet.barShadowColor = shadowColor
        valueSet.inactiveColor = emptyColor
        valueSet.valueFormatter = WeekdayAxisFormatter()
        val dataSets = ArrayList<IBarDataSet>()
        // The background set goes first, so it is data set index 0 and the value set is index 1,
        // the index that updateChart highlights.
        if (backgroundSet != null) {
            dataSets.add(backgroundSet)
        }
        dataSets.add(valueSet)
        val barData = BarData(dataSets)
        // Bar width is in x units, so each bar takes a quarter of the 1.0 spacing between days.
        barData.barWidth = 0.25f
        barData.setDrawValues(false)
        binding.chart.setData(barData)
    }

    /**
     * Reads exactly yVals[0] to yVals[6] and places them at x 1..7; a shorter list throws
     * IndexOutOfBoundsException and extra items are ignored. The default maxValue of -1 turns off
     * the triangle and the highlight color in updateChart.
     */
    fun setValues(yVals: List<Float>, maxValue: Float = -1f, yMin: Float = 1f, yMax: Float = 7f) {
        val entries = ArrayList<BarEntry>()
        var total = 0f
        var maxX = 0f
        var maxY = 0f
        var i = 1
        while (i < 8) {
            val value = yVals[i - 1]
            total += value

            val entry = BarEntry(i.toFloat(), value)
            entries.add(entry)
            // The strict comparison keeps the first of equal maxima, and if no value is above 0,
            // maxX stays 0. Example: [0,3,5,5,1,0,2] gives total 16 and maxX 3.
            if (value > maxY) {
                maxY = value
                maxX = i.toFloat()
            }
            i++
        }
        updateChart(entries, total, maxValue, maxX, yMin, yMax)
    }

    fun initChart() {
        // Reads onValueSelectedListener at event time, so it can be set or swapped after
        // initChart.
        binding.chart.setOnChartValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (onValueSelectedListener != null) {
                    onValueSelectedListener!!.onValueSelected(e, h)
                }
            }

            override fun onNothingSelected() {
                if (onValueSelectedListener != null) {
                    onValueSelectedListener!!.onNothingSelected()
                }
            }
        })

        binding.chart.setPinchZoom(false)
        binding.chart.setScaleEnabled(false)
        binding.chart.description = null
        binding.chart.legend.isEnabled = false

        // The colors and highLightTodayOnly are copied into the renderer here, so changing those
        // fields later needs another initChart.
        val renderer = WorkoutBarRenderer(
            context, binding.chart, binding.chart.getAnimator(),
            binding.chart.getViewPortHandler(), this.highLightTodayOnly
        )
        renderer.setLabelColor(this.bottomTextColor)
        renderer.setHighlightColor(this.bottomHighlightTextColor)

        binding.chart.renderer = renderer

        binding.chart.setDrawValueAboveBar(true)
        binding.chart.setDrawBarShadow(showShadow)
        binding.chart.setHighlightPerDragEnabled(false)
        // The visible range of 7 fits all seven days.
        binding.chart.setVisibleXRangeMaximum(7f)

        val xAxis = binding.chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.axisLineColor = Color.parseColor("#ff000000")
        xAxis.axisLineWidth = 1f
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)
        xAxis.typeface = FontManager.getInstance().mediumTypeface

        val rightAxis = binding.chart.axisRight
        rightAxis.isEnabled = false

        val yAxis = binding.chart.axisLeft
        yAxis.isEnabled = true
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(false)
        yAxis.enableGridDashedLine(20f, 20f, 0f)
        yAxis.gridLineWidth = 1.2f
        yAxis.setDrawLabels(false)
        yAxis.setLabelCount(5, false)
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxis.axisMinimum = 0f

        // Today's index serves as both ends of the active range and as the highlighted x, so the
        // empty week marks only today.
        val todayPosition: Int = System.currentTimeMillis().weekDayIndex()
        val todayF = todayPosition.toFloat()
        showEmptyChart(todayF, todayF, todayPosition)
    }

    fun updateChart(
        values: List<BarEntry>,
        totalValue: Float,
        maxValue: Float,
        maxX: Float,
        yMin: Float,
        yMax: Float
    ) {
        // Stored for readers; the average below is worked out from the argument.
        this.totalValue = totalValue

        val valueSet = WorkoutBarDataSet(values, "")
        // A negative maxValue means no bar is chosen, so there is no triangle and no highlight
        // color. A value of 0 or more shows the triangle when showBottomIndicator is on.
        if (maxValue >= 0) {
            valueSet.isDrawTriangle = showBottomIndicator
        } else {
            valueSet.isDrawTriangle = false
            valueSet.isHighlightBarColor = false
        }
        // Overrides the negative-maxValue case above.
        if (!highLightTodayOnly) {
            valueSet.isHighlightBarColor = true
        }
        // Despite their names, yMin and yMax bound the active x range, that is, bar positions.
        valueSet.minActiveX = yMin
        valueSet.maxActiveX = yMax
        valueSet.highlightX = maxValue
        // Clears the fixed maximum of 1 set by showEmptyChart so the axis fits the real values.
        binding.chart.axisLeft.resetAxisMaximum()

        val backgroundData: MutableList<BarEntry?> = ArrayList()
        for (i in 1..7) {
            backgroundData.add(BarEntry(i.toFloat(), targetValue))
        }
        val backgroundSet = WorkoutBarDataSet(backgroundData, "", true)
        backgroundSet.color = this.shadowColor
        backgroundSet.highLightColor = shadowHighLightColor
        backgroundSet.setDrawValues(false)
        backgroundSet.barShadowColor = this.shadowColor
        backgroundSet.inactiveColor = this.emptyColor
        backgroundSet.isDrawTriangle = this.showBottomIndicator
        setupDataSets(valueSet, backgroundSet)

        // Averages over the active span: a total of 16 with yMin 1 and yMax 7 gives 16 / 7 ≈ 2.29,
        // and with yMin 3 and yMax 5 it gives 16 / 3 ≈ 5.33. A zero total or an inverted range
        // removes the line.
        if (totalValue > 0 && yMax >= yMin) {
            val avg = totalValue / ((yMax - yMin) + 1.toFloat())
            setCharAverageLine(avg)
        } else {
            setCharAverageLine(0f)
        }
        // Data set index 1 is the value set. A maxValue of 0 skips the first branch but keeps the
        // triangle, and with no positive maxValue the highlight falls back to maxX.
        if (maxValue > 0) {
            binding.chart.highlightValue(maxValue, 1)
        } else if (showMaxMarkerDefault) {
            binding.chart.highlightValue(maxX, 1)
        }
    }

    /**
     * Draws seven zero bars with the same background set that updateChart uses.
     */
    fun showEmptyChart(yMin: Float, yMax: Float, todayPosition: Int) {
        val values: MutableList<BarEntry?> = ArrayList()
        for (i in 1..7) {
            values.add(BarEntry(i.toFloat(), 0f))
        }

        val valueSet = WorkoutBarDataSet(values, "")
        valueSet.isDrawTriangle = showBottomIndicator
        valueSet.minActiveX = yMin
        valueSet.maxActiveX = yMax
        valueSet.highlightX = todayPosition.toFloat()
        // Gives the zero bars an axis range of 0 to 1 until updateChart resets it.
        binding.chart.axisLeft.mAxisMaximum = 1f

        val backgroundData: MutableList<BarEntry?> = ArrayList()
        for (i in 1..7) {
            backgroundData.add(BarEntry(i.toFloat(), this.targetValue))
        }
        val backgroundSet = WorkoutBarDataSet(backgroundData, "", true)
        backgroundSet.color = this.shadowColor
        backgroundSet.highLightColor = this.shadowHighLightColor
        backgroundSet.setDrawValues(false)
        backgroundSet.barShadowColor = this.shadowColor
        backgroundSet.inactiveColor = this.emptyColor
        backgroundSet.isDrawTriangle = showBottomIndicator
        setupDataSets(valueSet, backgroundSet)

        setCharAverageLine(0f)
        // Index 0 here is the background set, since setupDataSets adds it first.
        binding.chart.highlightValue(todayPosition.toFloat(), 0)
    }

    /**
     * Existing limit lines are always cleared first, so an average of 0 leaves the chart with no
     * average line.
     */
    fun setCharAverageLine(average: Float) {
        this.averageValue = average

        binding.chart.axisLeft.removeAllLimitLines()
        if (average == 0f) {
            return
        }

        binding.chart.axisLeft.setDrawLimitLinesBehindData(true)
        val l = LimitLine(average)
        l.disableDashedLine()

        // ARGB colors with an alpha of 0x80 or more are negative as an Int, so opaque colors are
        // used as given, while the unset 0 falls back to the resource color.
        if (this.averageLineColor < 0) {
            l.lineColor = this.averageLineColor
        } else {
            l.lineColor = ContextCompat.getColor(context, ColorIds.average_line)
        }

        l.lineWidth = 0.5f
        // Replaces the solid style with 5dp dashes and 5dp gaps.
        l.enableDashedLine(
            DimensionUtils.dpToPx(context, 5f).toFloat(), DimensionUtils.dpToPx(
                context, 5f
            ).toFloat(), 0f
        )
        binding.chart.axisLeft.addLimitLine(l)
    }

    /**
     * Takes effect at the next setupDataSets call, and only when showMarker is on.
     */
    fun setChartMarker(chartMarker: WorkoutMarkerView?) {
        this.chartMarker = chartMarker
    }

    /**
     * Formats the value set's bar labels as weekday names through WeekdayNames.
     */
    class WeekdayAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Maps the 1..7 bar position onto the week, offset by DateConstants.index.
            // For example, value 7 with index 2 gives 8, which wraps to 1.
            var resultValue = (value + DateConstants.index - 1).toInt()
            // Shift indices outside the week back into range
            if (resultValue < 0 || resultValue >= 8) {
                resultValue = if (resultValue < 0) 7 - resultValue else resultValue - 7
            }
            return WeekdayNames.getName(resultValue)
        }
    }
}
