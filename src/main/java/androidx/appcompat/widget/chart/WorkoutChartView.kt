/*
 * Shows seven daily values as a bar chart, built on a BarChart that is inflated from a layout and
 * styled in code. initChart inflates the layout, wires the selection listener, renderer and axes,
 * and then draws an all-zero chart for today. setValues turns a seven-value list into entries and
 * hands them to plotValues. plotValues adds a target-height set, calls applyDataSets to style the
 * sets and attach them, then redraws the average line and a highlight. Every chart call looks up
 * R.id.barChart, so initChart must run before any other method here.
 */
package androidx.appcompat.widget.chart

import chartdata.BarData
import chartdata.BarEntry
import chartdata.Entry
import charthighlight.Highlight
import chartinterfaces.IBarDataSet
import chartkit.BarDataSet
import chartkit.ChartRenderer
import chartkit.R
import chartkit.WeekdayNames
import chartlistener.OnValueSelectedListener
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import chartformatter.AxisValueFormatter
import com.github.mikephil.charting.charts.BarChart
import datetime.DateConstants
import datetime.weekDayIndex
import util.DimensionUtils
import chartcomponents.LimitLine
import chartcomponents.XAxis
import chartcomponents.YAxis

class WorkoutChartView : FrameLayout {

    var averageValue: Float = 0f
    var totalValue: Float = 0f
    var onValueSelectedListener: OnValueSelectedListener? = null
    var targetValue = 0f
    var markerSupportDecimal = false

    /**
     * Stays null unless setChartMarker is called; applyDataSets reuses it and otherwise creates a
     * new marker on each call.
     */
    private var chartMarker: WorkoutMarkerView? = null

    var emptyColor: Int = Color.parseColor("#88FFD4B3")
    var highLightColor: Int = Color.parseColor("#FF7000")
    /**
     * Copies highLightColor once, when the view is built, so setting highLightColor later does not
     * change this value.
     */
    var triangleColor: Int = highLightColor
    var dataColor: Int = Color.parseColor("#FFA000")
    var shadowColor: Int = Color.parseColor("#EEEEEE")
    var shadowHighLightColor: Int = Color.parseColor("#EEEEEE")


    var markerColor: Int = 0

    /**
     * setCharAverageLine uses this only when it is negative as a signed Int, which holds for ARGB
     * colors with alpha of 0x80 or more; 0, the default, selects R.color.chartDefault.
     */
    var averageLineColor: Int = 0

    var bottomTextColor: Int = 0

    var bottomHighlightTextColor: Int = 0

    var showShadow = false

    var showMarker = false

    var showBottomIndicator = true

    /**
     * Only the attribute constructor reads this; when it is false, the caller must call initChart
     * before plotting.
     */
    var autoInflate = true

    var showMaxMarkerDefault = true

    /**
     * initChart passes the value current at that moment to the renderer, while plotValues reads it
     * again on each call.
     */
    var highLightTodayOnly = true

    /**
     * Reads no attributes and always inflates, so every option keeps its field default.
     */
    constructor(context: Context) : super(context) {
        initChart()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        // Attributes must be read before initChart, because the renderer, the bar shadow and the
        // empty chart all read the fields then.
        applyAttributes(attrs)
        if (autoInflate) {
            initChart()
        }
    }

    /**
     * getIndex walks only the attributes actually present, so the defaults given to getColor and
     * getBoolean act as fallbacks and fields without an attribute keep their values.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.WorkoutChartView)
        val indexCount = a.indexCount
        if (indexCount > 0) {
            for (i in 0 until indexCount) {
                val attrIndex: Int = a.getIndex(i)
                if (attrIndex == R.styleable.WorkoutChartView_showShadow) {
                    showShadow = a.getBoolean(attrIndex, false)
                } else if (attrIndex == R.styleable.WorkoutChartView_emptyColor) {
                    emptyColor = a.getColor(attrIndex, Color.parseColor("#FFD4B3"))
                } else if (attrIndex == R.styleable.WorkoutChartView_highLightColor) {
                    highLightColor = a.getColor(attrIndex, Color.parseColor("#FF7000"))
                } else if (attrIndex == R.styleable.WorkoutChartView_triangleColor) {
                    // The fallback is whatever highLightColor holds at this point, which depends
                    // on whether that attribute came first.
                    triangleColor = a.getColor(attrIndex, highLightColor)
                } else if (attrIndex == R.styleable.WorkoutChartView_dataColor) {
                    dataColor = a.getColor(attrIndex, Color.parseColor("#FFA000"))
                } else if (attrIndex == R.styleable.WorkoutChartView_shadowColor) {
                    shadowColor = a.getColor(attrIndex, Color.parseColor("#EEEEEE"))
                } else if (attrIndex == R.styleable.WorkoutChartView_markerColor) {
                    markerColor = a.getColor(attrIndex, 0)
                } else if (attrIndex == R.styleable.WorkoutChartView_averageLineColor) {
                    averageLineColor = a.getColor(attrIndex, 0)
                } else if (attrIndex == R.styleable.WorkoutChartView_bottomTextColor) {
                    bottomTextColor = a.getColor(attrIndex, 0)
                } else if (attrIndex == R.styleable.WorkoutChartView_bottomHighlightTextColor) {
                    bottomHighlightTextColor = a.getColor(attrIndex, 0)
                } else if (attrIndex == R.styleable.WorkoutChartView_showMarker) {
                    showMarker = a.getBoolean(attrIndex, false)
                } else if (attrIndex == R.styleable.WorkoutChartView_autoInflate) {
                    autoInflate = a.getBoolean(attrIndex, true)
                } else if (attrIndex == R.styleable.WorkoutChartView_showBottomIndicator) {
                    showBottomIndicator = a.getBoolean(attrIndex, true)
                } else if (attrIndex == R.styleable.WorkoutChartView_markerSupportDecimal) {
                    markerSupportDecimal = a.getBoolean(attrIndex, false)
                } else if (attrIndex == R.styleable.WorkoutChartView_showMaxMarkerDefault) {
                    showMaxMarkerDefault = a.getBoolean(attrIndex, true)
                } else if (attrIndex == R.styleable.WorkoutChartView_highLightTodayOnly) {
                    highLightTodayOnly = a.getBoolean(attrIndex, true)
                }
            }
        }
        a.recycle()
    }

    /**
     * Attaches set2, when given, at index 0 and set1 at index 1; plotValues highlights index 1 and
     * showEmptyChart highlights index 0 because of this order.
     */
    private fun applyDataSets(set1: BarDataSet, set2: BarDataSet?) {
        var xOffset = 0f
        // A marker is attached only when showMarker is set and totalValue, which plotValues sets
        // first, is positive; xOffset is then 35 and otherwise 0.
        if (showMarker && totalValue > 0f) {
            // a marker set from outside is reused, otherwise a fresh one is created
            val marker = chartMarker ?: WorkoutMarkerView(context)

            // The marker keeps a reference to the chart as well as being set as its marker.
            marker.chartView = findViewById<View>(R.id.barChart) as BarChart
            marker.setMarkerColor(markerColor)
            marker.setSupportDecimal(markerSupportDecimal)
            findViewById<BarChart>(R.id.barChart).marker = marker
            xOffset = 35f
        }
        set1.q1()
        findViewById<BarChart>(R.id.barChart).z(0F, xOffset, 0f, 45f)
        set1.V0(false)
        set1.X0(true)
        set1.U0(dataColor)
        set1.g1(highLightColor)
        set1.y1(triangleColor)
        set1.k1(shadowColor)
        set1.t1(emptyColor)
        set1.c(WeekdayLabelFormatter())
        val dataSets = ArrayList<IBarDataSet>()
        if (set2 != null)
            dataSets.add(set2)
        dataSets.add(set1)
        val data = BarData(dataSets)
        data.w(0.25f)
        data.u(false)
        findViewById<BarChart>(R.id.barChart).data = data
    }

    /**
     * Ends by drawing an empty chart for the current weekday, so the view holds data before any
     * values are set.
     */
    fun initChart() {

        LayoutInflater.from(context).inflate(R.layout.view_workout_chart, this)

        // The forwarding listener reads onValueSelectedListener at event time, so the listener may
        // be assigned after initChart.
        findViewById<BarChart>(R.id.barChart).setOnChartValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                onValueSelectedListener?.onValueSelected(e, h)
            }

            override fun onNothingSelected() {
                onValueSelectedListener?.onNothingSelected()
            }
        })
        findViewById<BarChart>(R.id.barChart).setPinchZoom(false)
        findViewById<BarChart>(R.id.barChart).setScaleEnabled(false)
        findViewById<BarChart>(R.id.barChart).description = null
        findViewById<BarChart>(R.id.barChart).legend.g(false)

        // The renderer gets the value of highLightTodayOnly current at this point.
        val renderer = ChartRenderer(
            context,
            findViewById<BarChart>(R.id.barChart),
            findViewById<BarChart>(R.id.barChart).animator,
            findViewById<BarChart>(R.id.barChart).viewPortHandler,
            highLightTodayOnly
        )
        renderer.setBottomTextColor(bottomTextColor)
        renderer.setBottomHighlightTextColor(bottomHighlightTextColor)
        findViewById<BarChart>(R.id.barChart).setRenderer(renderer)
        findViewById<BarChart>(R.id.barChart).setDrawValueAboveBar(true)
        findViewById<BarChart>(R.id.barChart).setDrawBarShadow(showShadow)
        findViewById<BarChart>(R.id.barChart).setHighlightPerDragEnabled(false)
        findViewById<BarChart>(R.id.barChart).setVisibleXRangeMaximum(7f)
        val xAxis = findViewById<BarChart>(R.id.barChart).xAxis
        xAxis.e0(XAxis.XAxisPosition.BOTTOM)
        xAxis.O(false)
        xAxis.K(Color.parseColor("#ff000000"))
        xAxis.L(1.0f)
        xAxis.P(false)
        xAxis.Q(false)
        xAxis.j(Typeface.create("sans-serif", Typeface.NORMAL))

        val mRighthAxis: YAxis = findViewById<BarChart>(R.id.barChart).axisRight
        mRighthAxis.g(false)

        val mLefthAxis = findViewById<BarChart>(R.id.barChart).axisLeft
        mLefthAxis.g(true)
        mLefthAxis.O(false)
        mLefthAxis.P(false)
        mLefthAxis.n(20f, 20f, 0f)
        mLefthAxis.V(1.2f)
        mLefthAxis.Q(false)
        mLefthAxis.X(5, false)
        mLefthAxis.r0(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        mLefthAxis.N(0f)
        // Start and end are both today's index, so the empty chart enables a single day.
        val weekDayIndex = weekDayIndex(System.currentTimeMillis())
        showEmptyChart(
            weekDayIndex.toFloat(),
            weekDayIndex.toFloat(),
            weekDayIndex
        )
    }

    /**
     * @param yVals 7 elements
     */
    fun setValues(
        yVals: List<Float>,
        highlightVal: Float = -1f,
        enableStartXVal: Float = 1f,
        enableEndXVal: Float = 7f
    ) {
        // yVals must hold at least seven items or indexing throws; entries get x values 1 to 7.
        // The maximum starts at 0 and needs a strictly greater value, so the first of several
        // equal maxima wins and all-non-positive input leaves xOfMaxYVal at 0. Example:
        // [0,3,5,5,1,0,2] gives a total of 16 and xOfMaxYVal 3.
        val values = ArrayList<BarEntry>()
        var total = 0f
        var maxVal = 0f
        var xOfMaxYVal = 0f
        for (i in 1..7) {
            val y = yVals[i - 1]
            total += y
            values.add(BarEntry(i.toFloat(), y))
            if (y > maxVal) {
                maxVal = y
                xOfMaxYVal = i.toFloat()
            }
        }


        plotValues(
            values,
            total,
            highlightVal,
            xOfMaxYVal,
            enableStartXVal,
            enableEndXVal
        )
    }


    /**
     * plot values for chart
     */
    fun plotValues(
        values: List<BarEntry>,
        total: Float,
        highlightVal: Float,
        xOfMaxYVal: Float,
        enableStartXVal: Float,
        enableEndXVal: Float
    ) {
        // Stored before applyDataSets, which reads it to decide whether to attach a marker.
        totalValue = total
        val set1 = BarDataSet(values, "")
        // Both branches call w1 the same way; a negative highlightVal also calls z1(false), and
        // the next check sets z1(true) when highLightTodayOnly is false.
        if (highlightVal >= 0) {
            set1.w1(showBottomIndicator)
        } else {
            set1.w1(showBottomIndicator)
            set1.z1(false)
        }

        if (!highLightTodayOnly) {
            set1.z1(true)
        }

        set1.v1(enableStartXVal)
        set1.u1(enableEndXVal)
        set1.x1(highlightVal)

        findViewById<BarChart>(R.id.barChart).axisLeft.J()
        // One bar of height targetValue per day, built with the extra true argument, and passed to
        // applyDataSets as set2.
        val shadowValues = ArrayList<BarEntry>()
        for (i in 1..7) {
            shadowValues.add(
                BarEntry(
                    i.toFloat(),
                    targetValue
                )
            )
        }
        val shadowSet = BarDataSet(shadowValues, "", true)
        shadowSet.U0(shadowColor)
        shadowSet.g1(shadowHighLightColor)
        shadowSet.X0(false)
        shadowSet.k1(shadowColor)
        shadowSet.t1(emptyColor)
        shadowSet.w1(showBottomIndicator)
        applyDataSets(set1, shadowSet)
        // Divides by the inclusive number of enabled days: a total of 16 over days 1 to 4 gives 16
        // / 4 = 4. A non-positive total or an end below the start passes 0, and setCharAverageLine
        // adds no line for 0.
        if (total > 0 && enableEndXVal >= enableStartXVal) {
            setCharAverageLine(total / (enableEndXVal - enableStartXVal + 1))
        } else {
            setCharAverageLine(0f)
        }
        // A highlightVal of 0 passes the earlier >= 0 check but is not highlighted here, so it
        // falls through to the maximum bar when showMaxMarkerDefault is set.
        if (highlightVal > 0f) {
            findViewById<BarChart>(R.id.barChart).highlightValue(highlightVal, 1)
        } else if (showMaxMarkerDefault) {
            findViewById<BarChart>(R.id.barChart).highlightValue(xOfMaxYVal, 1)
        }
    }

    /**
     * Plot empty graph
     * @param weekDayIndex x value of the bar to highlight
     */
    fun showEmptyChart(
        enableStartXVal: Float,
        enableEndXVal: Float,
        weekDayIndex: Int
    ) {
        val shadowValues = ArrayList<BarEntry>()
        for (i in 1..7) {
            shadowValues.add(BarEntry(i.toFloat(), 0f))
        }
        val shadowSet = BarDataSet(shadowValues, "")
        shadowSet.w1(showBottomIndicator)
        shadowSet.v1(enableStartXVal)
        shadowSet.u1(enableEndXVal)
        shadowSet.x1(weekDayIndex.toFloat())
        findViewById<BarChart>(R.id.barChart).axisLeft.G = 1f
        applyDataSets(shadowSet, null)
        setCharAverageLine(0f)
        // Index 0 because applyDataSets got no second set here.
        findViewById<BarChart>(R.id.barChart).highlightValue(weekDayIndex.toFloat(), 0)
    }


    /**
     * averageValue is stored even for 0; for 0 the method returns after I() and adds no LimitLine.
     */
    fun setCharAverageLine(value: Float) {
        averageValue = value
        findViewById<BarChart>(R.id.barChart).axisLeft.I()
        if (value == 0f) return
        findViewById<BarChart>(R.id.barChart).axisLeft.R(true)
        val ll = LimitLine(value)
        ll.l()
        if (averageLineColor < 0) {
            ll.u(averageLineColor)
        } else {
            ll.u(ContextCompat.getColor(context, R.color.chartDefault))
        }
        ll.v(.5f)
        // Both padding values are 5dp converted to pixels for the current display.
        val lgpadding: Float = DimensionUtils.dpToPx(context, 5f)
        ll.m(
            lgpadding,
            DimensionUtils.dpToPx(context, 5f),
            0f
        )
        findViewById<BarChart>(R.id.barChart).axisLeft.l(ll)
    }

    /**
     * Takes effect at the next applyDataSets call; passing null brings back a new marker per call.
     */
    fun setChartMarker(markerView: WorkoutMarkerView?) {
        chartMarker = markerView
    }

    /**
     * Shifts the bar x value by DateConstants.WeekDayIndex minus 1 and truncates it to an Int; for
     * example, a value of 5 with an offset of 4 gives 8, which wraps to 1. Indexes from 0 to 7
     * pass unchanged, and only one wrap of 7 is applied, so an index beyond 14 stays out of that
     * range.
     */
    class WeekdayLabelFormatter : AxisValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var index: Int = (value + DateConstants.WeekDayIndex - 1).toInt()
            // wrap indexes outside the week back into it
            if (index < 0 || index > 7) {
                if (index < 0) {
                    index += 7
                } else if (index > 7) {
                    index -= 7
                }
            }
            return WeekdayNames.getName(index)
        }
    }
}
