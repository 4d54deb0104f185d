/*
 * A compound view that inflates a week chart layout and copies its styling options onto the inner
 * WorkoutChartView. The options come from XML attributes or field defaults. After inflating, it
 * shows an empty chart for the current week. Each setChartValues call then sends one week's values
 * to the chart and fills the week-range, average and year texts. Subclasses override initChart to
 * relabel the texts and chartLayoutRes to swap the layout; both run during construction.
 */
package androidx.appcompat.widget.chart

import resources.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonPrefs
import datetime.endOfWeek
import datetime.formatWeekRange
import datetime.getYear
import datetime.startOfWeek
import datetime.weekDayIndex
import number.format

open class WeekChartLayout : RelativeLayout {
    var showShadow = false
    /**
     * Used only when formatting the average text; it is never passed to the chart view.
     */
    var supportDecimal = false
    var markerSupportDecimal = false
    var targetValue = 0f
    set(value) {
        field = value
        findViewById<WorkoutChartView>(R.id.workoutChartView).targetValue = value
    }

    var autoFillData = true
    var showMarker = true
    var emptyColor = Color.parseColor("#88FFD4B3")
    var highLightColor = Color.parseColor("#FF7000")
    var triangleColor = Color.parseColor("#FF7000")
    var dataColor = Color.parseColor("#FFA000")
    var shadowColor = Color.parseColor("#EEEEEE")
    var shadowHighLightColor = Color.parseColor("#EEEEEE")
    var showBottomIndicator = true
    var highLightTodayOnly = true

    /**
     * Field initializers run before this body, so the defaults are in place when initChart copies
     * them.
     */
    constructor(context: Context?) : super(context) {
        initChart()
    }

    /**
     * Attributes must be read before initChart, because initChart copies these fields onto the
     * chart view only once.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        initChart()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // Loops only over the attributes the XML actually sets, so any missing attribute keeps its
        // field default. The triangle colour falls back to highLightColor as it stands at that
        // point in the loop.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekChartLayout)
        val n = a.indexCount
        for (i in 0 until n) {
            val attr = a.getIndex(i)
            if (attr == R.styleable.WeekChartLayout_autoFillData) {
                autoFillData = a.getBoolean(attr, false)
            } else if (attr == R.styleable.WeekChartLayout_showShadow) {
                showShadow = a.getBoolean(attr, false)
            } else if (attr == R.styleable.WeekChartLayout_showMarker) {
                showMarker = a.getBoolean(attr, true)
            } else if (attr == R.styleable.WeekChartLayout_emptyColor) {
                emptyColor = a.getColor(attr, Color.parseColor("#FFD4B3"))
            } else if (attr == R.styleable.WeekChartLayout_highLightColor) {
                highLightColor = a.getColor(attr, Color.parseColor("#FF7000"))
            } else if (attr == R.styleable.WeekChartLayout_triangleColor) {
                triangleColor = a.getColor(attr, highLightColor)
            } else if (attr == R.styleable.WeekChartLayout_dataColor) {
                dataColor = a.getColor(attr, Color.parseColor("#FFA000"))
            } else if (attr == R.styleable.WeekChartLayout_shadowColor) {
                shadowColor = a.getColor(attr, Color.parseColor("#EEEEEE"))
            } else if (attr == R.styleable.WeekChartLayout_shadowHighLightColor) {
                shadowHighLightColor = a.getColor(attr, Color.parseColor("#EEEEEE"))
            } else if (attr == R.styleable.WeekChartLayout_showBottomIndicator) {
                showBottomIndicator = a.getBoolean(attr, true)
            } else if (attr == R.styleable.WeekChartLayout_supportDecimal) {
                supportDecimal = a.getBoolean(attr, false)
            } else if (attr == R.styleable.WeekChartLayout_markerSupportDecimal) {
                markerSupportDecimal = a.getBoolean(attr, false)
            } else if (attr == R.styleable.WeekChartLayout_highLightTodayOnly) {
                highLightTodayOnly = a.getBoolean(attr, true)
            }
        }
        // Returns the TypedArray for reuse; it must not be touched after this call.
        a.recycle()
    }

    // When the stored "is_new_user" time falls in the week of the given time,
    // returns that day's index within the week; otherwise 1.
    open fun getTargetScale(time: Long): Float {
        val updateTime = CommonPrefs.getUpdateTime("is_new_user")
        if (updateTime <= 0) {
            return 1f
        }
        // Both week bounds are inclusive, so a stored time exactly at the week's start or end
        // still counts.
        if (time.startOfWeek() <= updateTime && updateTime <= time.endOfWeek()) {
            val updateDayIndex = updateTime.weekDayIndex()
            return updateDayIndex.toFloat()
        }
        return 1f
    }

    /**
     * The constructors call this, so an override runs before any subclass field initializers.
     */
    open fun initChart() {
        // Attaches the inflated views to this layout; every later findViewById depends on this
        // step. chartLayoutRes is read here during construction, so an override of it must not
        // rely on subclass fields.
        LayoutInflater.from(context).inflate(chartLayoutRes, this)
        findViewById<WorkoutChartView>(R.id.workoutChartView).showShadow = showShadow
        findViewById<WorkoutChartView>(R.id.workoutChartView).showMarker = showMarker
        findViewById<WorkoutChartView>(R.id.workoutChartView).emptyColor = emptyColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).highLightColor = highLightColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).triangleColor = triangleColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).dataColor = dataColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).shadowColor = shadowColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).shadowHighLightColor = shadowHighLightColor
        findViewById<WorkoutChartView>(R.id.workoutChartView).showBottomIndicator = showBottomIndicator
        findViewById<WorkoutChartView>(R.id.workoutChartView).markerSupportDecimal = markerSupportDecimal
        findViewById<WorkoutChartView>(R.id.workoutChartView).highLightTodayOnly = highLightTodayOnly
        // The settings are copied once, before the chart's own initChart, and never again; later
        // changes to these fields, other than targetValue, do not reach the chart.
        findViewById<WorkoutChartView>(R.id.workoutChartView).initChart()

        val now = System.currentTimeMillis()
        val nowDayIndex = now.weekDayIndex()
        val targetScale = getTargetScale(now)
        // Uses today's index both as the day position and as the highlighted day of the empty
        // chart.
        findViewById<WorkoutChartView>(R.id.workoutChartView).showEmptyChart(targetScale, nowDayIndex.toFloat(), nowDayIndex)
    }

    fun setChartValues(
        startTime: Long,
        endTime: Long,
        yVals: List<Float>
    ) {
        // Same as setChartValuesWithMarker with a null marker.
        setChartValuesWithMarker(startTime, endTime, yVals, null)
    }

    fun setChartValuesWithMarker(
        startTime: Long,
        endTime: Long,
        yVals: List<Float>,
        markerView: WorkoutMarkerView?
    ) {
        findViewById<WorkoutChartView>(R.id.workoutChartView).setChartMarker(markerView)
        // The target scale is computed from the displayed week's start time, not from the current
        // time.
        val targetScale = getTargetScale(startTime)
        findViewById<TextView>(R.id.tvWeekRange).text = startTime.formatWeekRange()
        val now = System.currentTimeMillis()
        // Today's index is passed only when the current time lies within startTime..endTime, both
        // ends inclusive.
        if (startTime <= now && now <= endTime) {
            val nowDayIndex = now.weekDayIndex()
            findViewById<WorkoutChartView>(R.id.workoutChartView).setValues(yVals, nowDayIndex.toFloat(), targetScale, nowDayIndex.toFloat())
        } else {
            // Week not containing today: leave the day positions at their defaults
            findViewById<WorkoutChartView>(R.id.workoutChartView).setValues(yVals, targetScale = targetScale)
        }
        // Read only after setValues has received this week's values.
        val minutes = findViewById<WorkoutChartView>(R.id.workoutChartView).averageValue
        // With supportDecimal set, the average always shows one decimal. Otherwise 0 shows "0", 1
        // or more goes through format(0), and anything else, such as 0.4 or a negative, shows
        // "<1".
        if (supportDecimal) {
            findViewById<TextView>(R.id.tvAverageValue).text = minutes.format(1)
        } else if (minutes == 0f) {
            findViewById<TextView>(R.id.tvAverageValue).text = "0"
        } else if (minutes >= 1) {
            findViewById<TextView>(R.id.tvAverageValue).text = minutes.format(0)
        } else {
            findViewById<TextView>(R.id.tvAverageValue).text = "<1"
        }

        // The year comes from startTime, so a week that spans New Year shows the year it started
        // in.
        findViewById<TextView>(R.id.tvYear).text = startTime.getYear().toString()
    }

    /**
     * Read during construction by initChart, so overrides must return a constant layout.
     */
    open val chartLayoutRes: Int
        get() = R.layout.layout_week_chart
}
