package splits.splitstraining.dothesplits.splitsin30days.views.chart

import A7.a_2
import A7.c
import A7.o_2
import B7.e_2
import G7.d_2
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
import z7.g_2
import z7.i_2
import z7.j_2

/**
 * Both constructors set showMaxMarkerDefault and highLightTodayOnly to true before any attributes
 * are read, so XML can still turn them off. initChart reads highLightTodayOnly, the text colours
 * and showShadow, so attributes must be applied before it runs.
 */
class CustomWorkoutChartView : FrameLayout {
    var markerColor = 0
    var averageLineColor = 0
    var bottomTextColor = 0
    var bottomHighlightTextColor = 0
    var showShadow = false
    var showMarker = false
    var averageValue = 0f
    var totalValue = 0f
    var onValueSelectedListener: d_2? = null
    var targetValue = 0f
    var markerSupportDecimal = false
    var showMaxMarkerDefault = false
    var highLightTodayOnly = false
    private var chartMarker: WorkoutMarkerView? = null

    private lateinit var binding: BarChartBinding

    var emptyColor = Color.parseColor("#88FFD4B3")
    var highLightColor = Color.parseColor("#FF7000")
    var triangleColor = Color.parseColor("#FF7000")
    var dataColor = Color.parseColor("#FFA000")
    var shadowColor = Color.parseColor("#EEEEEE")
    var shadowHighLightColor = Color.parseColor("#EEEEEE")
    var showBottomIndicator = true
    var autoInflate = true

    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
        binding = BarChartBinding.inflate(LayoutInflater.from(context), this)
        showMaxMarkerDefault = true
        highLightTodayOnly = true
        // Must run before initChart, which copies several of these fields into the renderer.
        // Changing them later does not reach it.
        readAttributes(attrs)
        // When autoInflate is false, the caller must call initChart itself or the chart is never
        // configured.
        if (autoInflate) {
            initChart()
        }
    }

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
        for (i in 0 until array.indexCount) {
            when (val index = array.getIndex(i)) {
                ChartStyleable.WorkoutChartView_showShadow -> showShadow = array.getBoolean(index, false)
                ChartStyleable.WorkoutChartView_emptyColor -> emptyColor = array.getColor(index, Color.parseColor("#FFD4B3"))
                ChartStyleable.WorkoutChartView_highLightColor -> highLightColor = array.getColor(index, Color.parseColor("#FF7000"))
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
        // The TypedArray has to be recycled once every index has been read.
        array.recycle()
    }

    private fun setupDataSets(valueSet: F.i_2, backgroundSet: F.i_2?) {
        val topOffset: Float
        if (showMarker && backgroundSet != null) {
            // A marker set through setChartMarker is reused; otherwise a new one is created on
            // each call.
            val markerView = chartMarker ?: WorkoutMarkerView(context)
            markerView.setChartView(binding.chart)
            markerView.setMarkerColor(markerColor)
            markerView.e(markerSupportDecimal)
            binding.chart.setMarker(markerView)
            // The 35 top offset is used only when a marker is attached; otherwise it is 0.
            topOffset = 35f
        } else {
            topOffset = 0f
        }
        val bottomOffset = if (valueSet.q1()) 60f else 45f
        binding.chart.z(0f, topOffset, 0f, bottomOffset)
        valueSet.V0(false)
        valueSet.X0(true)
        valueSet.U0(dataColor)
        valueSet.g1(highLightColor)
        valueSet.y1(triangleColor)
        valueSet.k1(shadowColor)
        valueSet.t1(emptyColor)
        valueSet.c(WeekdayAxisFormatter())
        val dataSets = ArrayList<E7.a_2?>()
        if (backgroundSet != null) {
            dataSets.add(backgroundSet)
        }
        dataSets.add(valueSet)
        val barData = a_2(dataSets)
        barData.w(0.25f)
        barData.u(false)
        binding.chart.setData(barData)
    }

    /**
     * yVals needs at least seven items, or indexing throws; any beyond the seventh are ignored.
     * The default maxValue of -1 takes the negative branch in updateChart.
     */
    fun setValues(yVals: List<Float>, maxValue: Float = -1f, yMin: Float = 1f, yMax: Float = 7f) {
        val entries = ArrayList<c>()
        var total = 0f
        var maxX = 0f
        var maxY = 0f
        var i = 1
        while (i < 8) {
            val value = yVals[i - 1]
            total += value

            val entry = c(i.toFloat(), value)
            entries.add(entry)
            // The strict comparison keeps the first of equal maxima. If no value is above 0, maxX
            // stays 0.
            if (value > maxY) {
                maxY = value
                maxX = i.toFloat()
            }
            i++
        }
        updateChart(entries, total, maxValue, maxX, yMin, yMax)
    }

    fun initChart() {
        // The listener field is read when each callback fires, so it can be set or replaced after
        // initChart.
        binding.chart.setOnChartValueSelectedListener(object : d_2 {
            override fun a(e: o_2?, h: C7.d_2?) {
                if (onValueSelectedListener != null) {
                    onValueSelectedListener!!.a(e, h)
                }
            }

            override fun b() {
                if (onValueSelectedListener != null) {
                    onValueSelectedListener!!.b()
                }
            }
        })

        binding.chart.setPinchZoom(false)
        binding.chart.setScaleEnabled(false)
        binding.chart.description = null
        binding.chart.legend.g(false)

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
        binding.chart.setVisibleXRangeMaximum(7f)

        val xAxis = binding.chart.xAxis
        xAxis.e0(i_2.a_2.BOTTOM)
        xAxis.O(false)
        xAxis.K(Color.parseColor("#ff000000"))
        xAxis.L(1f)
        xAxis.P(false)
        xAxis.Q(false)
        xAxis.j(FontManager.getInstance().mediumTypeface)

        val rightAxis = binding.chart.axisRight
        rightAxis.g(false)

        val yAxis = binding.chart.axisLeft
        yAxis.g(true)
        yAxis.O(false)
        yAxis.P(false)
        yAxis.n(20f, 20f, 0f)
        yAxis.V(1.2f)
        yAxis.Q(false)
        yAxis.X(5, false)
        yAxis.r0(j_2.b_2.OUTSIDE_CHART)
        yAxis.N(0f)

        // The empty chart uses today's weekday index as yMin, yMax and the selected x.
        val todayPosition: Int = weekDayIndex(System.currentTimeMillis())
        val todayF = todayPosition.toFloat()
        showEmptyChart(todayF, todayF, todayPosition)
    }

    fun updateChart(
        values: List<c>,
        totalValue: Float,
        maxValue: Float,
        maxX: Float,
        yMin: Float,
        yMax: Float
    ) {
        this.totalValue = totalValue

        val valueSet = F.i_2(values, "")
        if (maxValue >= 0) {
            valueSet.w1(showBottomIndicator)
        } else {
            valueSet.w1(false)
            valueSet.z1(false)
        }
        // This comes after the maxValue branch, so it overrides the z1(false) set there for a
        // negative maxValue.
        if (!highLightTodayOnly) {
            valueSet.z1(true)
        }
        valueSet.v1(yMin)
        valueSet.u1(yMax)
        valueSet.x1(maxValue)
        binding.chart.axisLeft.J()

        val backgroundData: MutableList<c?> = ArrayList()
        // The background set holds seven entries at targetValue, one for each x from 1 to 7.
        for (i in 1..7) {
            backgroundData.add(c(i.toFloat(), targetValue))
        }
        val backgroundSet = F.i_2(backgroundData, "", true)
        backgroundSet.U0(this.shadowColor)
        backgroundSet.g1(shadowHighLightColor)
        backgroundSet.X0(false)
        backgroundSet.k1(this.shadowColor)
        backgroundSet.t1(this.emptyColor)
        backgroundSet.w1(this.showBottomIndicator)
        setupDataSets(valueSet, backgroundSet)

        // Average is the total spread over the yMin..yMax range inclusive, e.g. 70 over 1..7 gives
        // 70 / 7 = 10. A zero total or an inverted range passes 0, which adds no line.
        if (totalValue > 0 && yMax >= yMin) {
            val avg = totalValue / ((yMax - yMin) + 1.toFloat())
            setCharAverageLine(avg)
        } else {
            setCharAverageLine(0f)
        }
        // A positive maxValue is used as the x to select; otherwise the x of the largest value is
        // used, but only when showMaxMarkerDefault is set.
        if (maxValue > 0) {
            binding.chart.q(maxValue, 1)
        } else if (showMaxMarkerDefault) {
            binding.chart.q(maxX, 1)
        }
    }

    fun showEmptyChart(yMin: Float, yMax: Float, todayPosition: Int) {
        val values: MutableList<c?> = ArrayList()
        for (i in 1..7) {
            values.add(c(i.toFloat(), 0f))
        }

        val valueSet = F.i_2(values, "")
        valueSet.w1(showBottomIndicator)
        valueSet.v1(yMin)
        valueSet.u1(yMax)
        valueSet.x1(todayPosition.toFloat())
        binding.chart.axisLeft.G = 1f

        val backgroundData: MutableList<c?> = ArrayList()
        for (i in 1..7) {
            backgroundData.add(c(i.toFloat(), this.targetValue))
        }
        val backgroundSet = F.i_2(backgroundData, "", true)
        backgroundSet.U0(this.shadowColor)
        backgroundSet.g1(this.shadowHighLightColor)
        backgroundSet.X0(false)
        backgroundSet.k1(this.shadowColor)
        backgroundSet.t1(this.emptyColor)
        backgroundSet.w1(showBottomIndicator)
        setupDataSets(valueSet, backgroundSet)

        setCharAverageLine(0f)
        binding.chart.q(todayPosition.toFloat(), 0)
    }

    fun setCharAverageLine(average: Float) {
        this.averageValue = average

        // This runs before the zero check, so a zero average still goes through it and then adds
        // no line.
        binding.chart.axisLeft.I()
        if (average == 0f) {
            return
        }

        binding.chart.axisLeft.R(true)
        val l = g_2(average)
        l.l()

        // An ARGB colour with alpha of 0x80 or more is a negative Int, e.g. 0xFF000000. A colour
        // of 0 (the unset default) or a low-alpha colour falls back to the resource colour.
        if (this.averageLineColor < 0) {
            l.u(this.averageLineColor)
        } else {
            l.u(ContextCompat.getColor(context, ColorIds.average_line))
        }

        l.v(0.5f)
        l.m(
            DimensionUtils.dpToPx(context, 5f), DimensionUtils.dpToPx(
                context, 5f
            ), 0f
        )
        binding.chart.axisLeft.l(l)
    }

    fun setChartMarker(chartMarker: WorkoutMarkerView?) {
        this.chartMarker = chartMarker
    }

    class WeekdayAxisFormatter : e_2() {
        override fun f(value: Float): String {
            // Maps the 1..7 bar position onto the week, offset by DateConstants.instance.index.
            // For example, value 7 with index 2 gives 8, which wraps to 1.
            var resultValue = (value + DateConstants.instance.index - 1).toInt()
            // Shift indices outside the week back into range
            if (resultValue < 0 || resultValue >= 8) {
                resultValue = if (resultValue < 0) 7 - resultValue else resultValue - 7
            }
            return F.g_2.a(resultValue)
        }
    }
}
