/*
 * Hosts a WorkoutChartView with today and average labels for a week of daily values, and serves as
 * the base that the calorie and workout subclasses extend. Construction first reads the XML flags,
 * then inflates the layout and hands those flags to the chart before initChart runs. Subclasses
 * override initView to set units and load data, turn their data into one value per day, and call
 * setChartData. setChartData draws the chart and fills both labels from the chart's average and
 * the current day's value.
 */
package androidx.appcompat.widget.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import datetime.endOfWeek
import datetime.weekDayIndex
import datetime.weekStartTime
import numberformat.formatFloat
import app.util.CommonPrefs
import resourceids.R

open class DailyChartLayout : RelativeLayout {
    var autoFillData: Boolean = true
    var showShadow: Boolean = false
    var showMarker: Boolean = false
    var shadowColor: Int = Color.parseColor("#EEEEEE")
    /**
     * The initializer writes the backing field directly, so the setter, which needs the inflated
     * chart, runs only on later assignments.
     */
    var targetValue: Float = 0f
        set(value) {
            field = value
            findViewById<WorkoutChartView>(R.id.workout_chart).targetValue = field
        }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before initView so the flags reach the chart before initChart; the
        // one-argument constructor keeps the defaults.
        readAttributes(attrs)
        initView()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DailyChartLayout)
        val count = typedArray.indexCount
        if (count <= 0) {
            typedArray.recycle()
            return
        }

        for (i in 0 until count) {
            val index = typedArray.getIndex(i)
            when (index) {
                R.styleable.DailyChartLayout_autoFillData -> autoFillData = typedArray.getBoolean(index, true)
                R.styleable.DailyChartLayout_showShadow -> showShadow = typedArray.getBoolean(index, false)
                R.styleable.DailyChartLayout_showMarker -> showMarker = typedArray.getBoolean(index, false)
                R.styleable.DailyChartLayout_shadowColor -> shadowColor = typedArray.getColor(index, Color.parseColor("#EEEEEE"))
            }
        }
        typedArray.recycle()
    }

    // A new user who joined during this week starts the chart at the joining day
    open fun getStartDayValue(time :Long) : Float {
        // Day index 1 is the default start. If the stored joining time falls in this week, for
        // example on day index 4, the result is 4f.
        var enableStart = 1f
        val isNewUserTime = CommonPrefs.getUpdateTime("is_new_user")
        if (isNewUserTime > 0L && isNewUserTime in time.weekStartTime()..time.endOfWeek()) {
            enableStart = isNewUserTime.weekDayIndex().toFloat()
        }

        return enableStart
    }

    open fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_daily_chart, this)
        findViewById<WorkoutChartView>(R.id.workout_chart).showShadow = showShadow
        findViewById<WorkoutChartView>(R.id.workout_chart).showMarker = showMarker
        findViewById<WorkoutChartView>(R.id.workout_chart).shadowColor = shadowColor
        findViewById<WorkoutChartView>(R.id.workout_chart).initChart()
    }

    fun setChartData(yVals: List<Float>, dayIndex: Int, enableStartXVal: Float) {
        findViewById<WorkoutChartView>(R.id.workout_chart)
            .setValues(yVals, dayIndex.toFloat(), enableStartXVal, dayIndex.toFloat())
        // averageValue is read only after setValues has given the chart this week's values. Zero
        // shows 0, values of 1 or more show no decimals, and anything else below 1, negatives
        // included, shows <1.
        val average = findViewById<WorkoutChartView>(R.id.workout_chart).averageValue
        if (average == 0f) {
            findViewById<TextView>(R.id.tv_average_value).text = "0"
        } else if (average >= 1f) {
            findViewById<TextView>(R.id.tv_average_value).text = average.formatFloat(0)
        } else {
            findViewById<TextView>(R.id.tv_average_value).text = "<1"
        }

        // dayIndex is 1-based, so day 3 reads yVals[2], and yVals must hold at least dayIndex
        // entries; the same label rules as the average apply.
        val today = yVals[dayIndex - 1]
        if (today == 0f) {
            findViewById<TextView>(R.id.tv_today_value).text = "0"
        } else if (today >= 1f) {
            findViewById<TextView>(R.id.tv_today_value).text = today.formatFloat(0)
        } else {
            findViewById<TextView>(R.id.tv_today_value).text = "<1"
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true takes every touch away from the children, so the chart view gets no touch
        // input and gestures go to this layout's onTouchEvent.
        return true
    }
}
