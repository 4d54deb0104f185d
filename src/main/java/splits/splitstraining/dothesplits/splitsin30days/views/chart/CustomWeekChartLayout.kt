/*
 * A RelativeLayout that inflates a week chart layout, copies its style flags and colors onto the
 * inner CustomWorkoutChartView and fills the labels around it. Construction runs in a fixed order:
 * XML attributes are read into the fields first, then setupChart inflates the layout, pushes those
 * fields to the chart, calls initChart and draws an empty chart for the current week. Later,
 * setWeekData supplies one week's points, highlights today when the week contains the current
 * time, and writes the week range, the year and a formatted average. Both paths share
 * getWeekScale, and subclasses can swap the inflated layout through getChartLayoutRes.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.chart.WorkoutMarkerView
import datetime.endOfWeek
import datetime.formatWeekRange
import datetime.getYear
import datetime.startOfWeek
import datetime.weekDayIndex
import app.util.CommonPrefs
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import res.WeekChartLayout
import format.RoundingUtils

open class CustomWeekChartLayout : RelativeLayout {

    var autoFillData: Boolean = true
    var showShadow: Boolean = false
    var showMarker: Boolean = true
    var emptyColor: Int = Color.parseColor("#88FFD4B3")
    var highLightColor: Int = Color.parseColor("#FF7000")
    var triangleColor: Int = Color.parseColor("#FF7000")
    var dataColor: Int = Color.parseColor("#FFA000")
    var shadowColor: Int = Color.parseColor("#EEEEEE")
    var shadowHighLightColor: Int = Color.parseColor("#EEEEEE")
    var showBottomIndicator: Boolean = true
    var supportDecimal: Boolean = false
    var markerSupportDecimal: Boolean = false
    var highLightTodayOnly: Boolean = true
    var averageLineColor: Int = 0

    /**
     * These views are looked up lazily on first access, so nothing may touch them before
     * setupChart inflates the layout; the !! throws if the inflated layout lacks the id.
     */
    protected val workoutChartView: CustomWorkoutChartView by lazy { findViewById<CustomWorkoutChartView>(ViewIds.workoutChartView)!! }
    protected val tvWeekRange: TextView by lazy { findViewById<TextView>(ViewIds.tvWeekRange)!! }
    protected val tvAverageValue: TextView by lazy { findViewById<TextView>(ViewIds.tvAverageValue)!! }
    protected val tvYear: TextView by lazy { findViewById<TextView>(ViewIds.tvYear)!! }

    var targetValue: Float = 0F
        set(value) {
            // The setter forwards to the chart view, so assigning it before setupChart has
            // inflated the layout would fail.
            field = value
            workoutChartView.targetValue = value
        }

    /**
     * Without an AttributeSet no attributes are read, so the field initializers above stay in
     * effect.
     */
    constructor(context: Context?) : super(context) {
        setupChart()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // This call must come before setupChart, which copies the fields to the chart once;
        // swapping them would leave the XML values unused by the chart.
        applyAttributes(attrs)
        setupChart()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, WeekChartLayout.attrs, 0, 0)
        // getIndex visits only attributes that have a value, so the field initializers act as the
        // real defaults for attributes that are left out.
        for (i in 0 until typedArray.indexCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                WeekChartLayout.autoFillData -> {
                    autoFillData = typedArray.getBoolean(attr, false)
                }
                WeekChartLayout.showShadow -> {
                    showShadow = typedArray.getBoolean(attr, false)
                }
                WeekChartLayout.showMarker -> {
                    showMarker = typedArray.getBoolean(attr, true)
                }
                WeekChartLayout.emptyColor -> {
                    emptyColor = typedArray.getColor(attr, Color.parseColor("#FFD4B3"))
                }
                WeekChartLayout.highLightColor -> {
                    highLightColor = typedArray.getColor(attr, Color.parseColor("#FF7000"))
                }
                WeekChartLayout.triangleColor -> {
                    // This fallback reads highLightColor as it stands at this point in the loop.
                    triangleColor = typedArray.getColor(attr, highLightColor)
                }
                WeekChartLayout.dataColor -> {
                    dataColor = typedArray.getColor(attr, Color.parseColor("#FFA000"))
                }
                WeekChartLayout.shadowColor -> {
                    shadowColor = typedArray.getColor(attr, Color.parseColor("#EEEEEE"))
                }
                WeekChartLayout.shadowHighLightColor -> {
                    shadowHighLightColor = typedArray.getColor(attr, Color.parseColor("#EEEEEE"))
                }
                WeekChartLayout.showBottomIndicator -> {
                    showBottomIndicator = typedArray.getBoolean(attr, true)
                }
                WeekChartLayout.supportDecimal -> {
                    supportDecimal = typedArray.getBoolean(attr, false)
                }
                WeekChartLayout.markerSupportDecimal -> {
                    markerSupportDecimal = typedArray.getBoolean(attr, false)
                }
                WeekChartLayout.highLightTodayOnly -> {
                    highLightTodayOnly = typedArray.getBoolean(attr, true);
                }
                WeekChartLayout.averageLineColor -> {
                    averageLineColor = typedArray.getColor(attr, 0);
                }
            }
        }
        // After recycle the TypedArray is handed back and must not be read again.
        typedArray.recycle()
    }

    /**
     * Returns the week scale; in the new user's first week the scale is the day index
     * of the first day instead of a full week.
     */
    open fun getWeekScale(msWeek: Long): Float {

        // A value of zero or less means no first-use time is stored, so the full scale of 1 is
        // used.
        val msFirstUseDay = CommonPrefs.getUpdateTime("is_new_user")

        if (msFirstUseDay > 0) {
            val msStartOfWeek = msWeek.startOfWeek()
            val msEndOfWeek = msWeek.endOfWeek()


            // Both bounds are inclusive. For example, a first-use time falling on the day with
            // week index 3 of the queried week returns 3f, while every other week returns 1f.
            if (msStartOfWeek <= msFirstUseDay && msFirstUseDay <= msEndOfWeek) {
                val dayIndex = msFirstUseDay.weekDayIndex()
                return dayIndex.toFloat()
            }
        }

        return 1F

    }

    open fun setupChart() {
        // Passing this as the root attaches the inflated children, which is what makes the lazy
        // lookups succeed.
        LayoutInflater.from(context).inflate(getChartLayoutRes(), this)
        workoutChartView.showShadow = showShadow
        workoutChartView.showMarker = showMarker
        workoutChartView.emptyColor = emptyColor
        workoutChartView.highLightColor = highLightColor

        workoutChartView.triangleColor = triangleColor

        workoutChartView.dataColor = dataColor
        workoutChartView.shadowColor = shadowColor
        workoutChartView.shadowHighLightColor = shadowHighLightColor
        workoutChartView.showBottomIndicator = showBottomIndicator
        workoutChartView.markerSupportDecimal = markerSupportDecimal
        workoutChartView.highLightTodayOnly = highLightTodayOnly
        workoutChartView.averageLineColor = averageLineColor

        // initChart runs only after every property has been assigned.
        workoutChartView.initChart()
        updateToday()
    }

    open fun getChartLayoutRes(): Int {
        return ResourceIdsUpper.weekChartLayout
    }

    fun updateToday() {
        val msNow = System.currentTimeMillis()
        val dayIndex = msNow.weekDayIndex()
        val weekScale = getWeekScale(msNow)
        // Today's index is passed both as a float position and as an int.
        workoutChartView.showEmptyChart(weekScale, dayIndex.toFloat(), dayIndex)
    }

    fun setWeekData(msWeek: Long, msWeekEnd: Long, points: List<Float>) {
        setWeekData(msWeek, msWeekEnd, points, null)
    }

    fun setWeekData(msWeek: Long, msWeekEnd: Long, points: List<Float>, markerView: WorkoutMarkerView?) {
        // The two-argument-list overload above passes null here.
        workoutChartView.setChartMarker(markerView)
        val weekScale = getWeekScale(msWeek)
        tvWeekRange.text = msWeek.formatWeekRange()
        val now = System.currentTimeMillis()
        // When now lies inside the week (both ends inclusive), today's index is passed for
        // highlighting; otherwise only the y-axis minimum is given.
        if (msWeek <= now && now <= msWeekEnd) {

            val dayIndex = now.weekDayIndex().toFloat()
            workoutChartView.setValues(points, dayIndex, weekScale, dayIndex)

        } else {
            workoutChartView.setValues(points, yMin = weekScale)
        }

        // The average is read after setValues, because the chart derives it from the points just
        // supplied.
        val average = workoutChartView.averageValue
        if (supportDecimal) {
            // The value is formatted with one decimal place.
            tvAverageValue.text = RoundingUtils.format(average.toDouble(), 1)
        } else {
            // Zero is shown as a plain "0" when decimals are not supported, at least 1 as a whole
            // number, and anything else as "<1".
            if (average == 0F) {
                tvAverageValue.text = "0"
            } else if (average >= 1) {
                // For example, 2.6 is formatted with zero decimal places, while 0.4 or any
                // negative average falls through to "<1".
                tvAverageValue.text = RoundingUtils.format(average.toDouble(), 0)
            } else {
                tvAverageValue.text = "<1"
            }
        }

        // The year shown is taken from the week's start time, not from msWeekEnd.
        tvYear.text = msWeek.getYear().toString()
    }
}
