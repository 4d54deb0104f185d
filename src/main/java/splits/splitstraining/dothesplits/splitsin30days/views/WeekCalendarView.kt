/*
 * Draws one row for the current week: a rounded border, seven weekday names with today's name
 * highlighted, grey circles holding day-of-month numbers, a translucent band joining consecutive
 * selected days, and a white circle with an icon on each selected day. onMeasure fixes the height.
 * onLayout computes centerY and the seven dayCenterX values that every draw step reads.
 * setDateList picks the selected days from timestamps and triggers a redraw. Day numbers are
 * computed once, at construction.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.toColorInt
import datetime.endOfWeek
import datetime.startOfWeek
import app.ids.DimenRes
import app.ids.DrawableRes
import app.ids.ResourceIds
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedList

/**
 * Displays a week-long calendar.
 */
class WeekCalendarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var centerY = 0f
    private val verticalPadding: Float = context.resources.getDimension(DimenRes.calendarPadding)
    private val horizontalPadding: Float = context.resources.getDimension(DimenRes.calendarHorizontalPadding)
    private val labelGap: Float = context.resources.getDimension(DimenRes.calendarLabelGap)
    private val circleSize: Float = context.resources.getDimension(DimenRes.calendarCircleSize)
    /**
     * Equal to circleSize, so each marker icon fills its circle's bounding box.
     */
    private val iconSize: Float = circleSize
    private val dayTextSize: Float = context.resources.getDimension(DimenRes.calendarDateTextSize)
    private val headerTextSize: Float = context.resources.getDimension(DimenRes.calendarWeekdayTextSize)
    private val strokeWidth: Float = context.resources.getDimension(DimenRes.calendarStrokeWidth)
    private val cornerRadius: Float = context.resources.getDimension(DimenRes.calendarPadding)
    private val icon: Bitmap?
    private val weekdayPaint: Paint
    private val datePaint: Paint
    private val borderPaint: Paint
    private val fillPaint: Paint
    private val weekdayNames: List<String>
    private val dateLabels: List<String>
    /**
     * Day indices 0..6 in the same Sunday-first order as weekdayNames, filled only by setDateList.
     */
    private val selectedDays: MutableList<Int> = LinkedList()
    /**
     * Today's index once setDateList runs; -1 highlights no weekday name.
     */
    private var highlightIndex = -1
    /**
     * Stays all zeros until the first onLayout.
     */
    private val dayCenterX: Array<Float>
    private val textBounds = Rect()
    private fun drawBorder(canvas: Canvas) {
        canvas.drawRoundRect(
            strokeWidth / 2,
            strokeWidth / 2,
            width - strokeWidth / 2,
            height - strokeWidth / 2,
            cornerRadius,
            cornerRadius,
            borderPaint
        )
    }

    /**
     * The band runs from one day's centre to the next day's centre, and the marker circles drawn
     * afterwards cover its ends. Alpha is set after color because setting color also resets alpha.
     */
    private fun drawRangeHighlight(canvas: Canvas) {
        fillPaint.color = "#EE7FB3".toColorInt()
        fillPaint.alpha = (0.2 * 255).toInt()
        val top = centerY - circleSize / 2
        val bottom = centerY + circleSize / 2
        // Starting at -2 means the first index can never pass the last + 1 test. For example, the
        // list [1, 2, 3, 5] draws bands 1–2 and 2–3, and 5 stays alone.
        var last = -2
        // Join consecutive selected days with a band
        for (i in selectedDays) {
            if (last + 1 == i) {
                canvas.drawRect(dayCenterX[last], top, dayCenterX[i], bottom, fillPaint)
            }
            last = i
        }
    }

    private fun drawSelectedMarkers(canvas: Canvas) {
        fillPaint.alpha = 255
        fillPaint.color = Color.WHITE
        val translateX = iconSize / 2
        val translateY = centerY - translateX
        val radius = circleSize / 2
        // Without the icon bitmap, no white circles are drawn either.
        if (icon == null) return
        for (index in selectedDays) {
            canvas.drawCircle(dayCenterX[index], centerY, radius, fillPaint)
            canvas.drawBitmap(icon, dayCenterX[index] - translateX, translateY, fillPaint)
        }
    }

    /**
     * Each number is centred horizontally on its circle, shifted left by the stroke-width
     * dimension. Its baseline sits half the text height below centerY, so the digits look
     * vertically centred.
     */
    private fun drawDateLabels(canvas: Canvas) {
        val textOffscreen = context.resources.getDimension(DimenRes.calendarStrokeWidth)
        val radius = circleSize / 2
        fillPaint.color = "#F1F1F1".toColorInt()
        for (i in 0..6) {
            val text = dateLabels[i]
            datePaint.getTextBounds(text, 0, text.length, textBounds)
            canvas.drawCircle(dayCenterX[i], centerY, radius, fillPaint)
            canvas.drawText(
                text,
                dayCenterX[i] - textBounds.width() / 2 - textOffscreen,
                centerY + textBounds.height() / 2,
                datePaint
            )
        }
    }

    private fun drawWeekdayNames(canvas: Canvas) {
        // The baseline sits labelGap above the top edge of the circles.
        val top = (
            centerY - labelGap - circleSize / 2
            )
        val textOffscreen = context.resources.getDimension(DimenRes.calendarStrokeWidth)
        for (i in 0..6) {
            val text = weekdayNames[i]
            weekdayPaint.getTextBounds(text, 0, text.length, textBounds)
            val totalWidth = dayCenterX[i] - textBounds.width() / 2 - textOffscreen
            val paint = weekdayPaint
            // Today's name is drawn in full-opacity pink; every other name is black at 40 % alpha.
            // The colour is set before alpha here for the same reason as in the band.
            if (highlightIndex == i) {
                paint.color = Color.parseColor("#EE7FB3")
                paint.alpha = 255
            } else {
                paint.color = Color.BLACK
                paint.alpha = (0.4 * 255).toInt()
            }
            canvas.drawText(text, totalWidth, top, paint)
        }
    }

    /**
     * The order sets the stacking: circles first, then the band over them, then the markers on
     * top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBorder(canvas)
        drawWeekdayNames(canvas)
        drawDateLabels(canvas)
        drawRangeHighlight(canvas)
        drawSelectedMarkers(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        weekdayPaint.getTextBounds(weekdayNames[0], 0, weekdayNames[0].length, textBounds)
        // Circle centres sit below the top padding, the label gap and the height of the first
        // weekday name.
        centerY = verticalPadding + labelGap + textBounds.height() + circleSize / 2
        val startX = horizontalPadding + circleSize / 2
        // Leftover width is split into six equal gaps. For example, width 700, padding 20 and
        // circle 60 leave 700 − (40 + 420) = 240, so each gap is 40 and the spacing is 100. The
        // centres are then 50, 150 … 650, and the last circle ends at 680.
        val spacing =  circleSize + (
            width - (horizontalPadding * 2 + circleSize * 7)
            ) / 6
        for (i in 0..6) {
            dayCenterX[i] = startX + spacing * i
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        weekdayPaint.getTextBounds("I", 0, 1, textBounds)
        // Width follows the measure spec. Height is twice the vertical padding, plus the label
        // gap, one circle and the height of an "I" in the weekday paint.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            ((verticalPadding * 2) + labelGap + circleSize + textBounds.height()).toInt()
        )
    }

    /**
     * Only timestamps from startOfWeek to endOfWeek of now, both ends included, count. Each maps
     * to DAY_OF_WEEK − 1, which is Sunday 0 through Saturday 6, and the set drops repeats: two
     * workouts on Tuesday give index 2 once. An empty list clears every marker.
     */
    fun setDateList(dateList: List<Long>) {
        val currentMillis = System.currentTimeMillis()
        val weekStartTime = currentMillis.startOfWeek()
        val weekEndTime = currentMillis.endOfWeek()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        highlightIndex = calendar[Calendar.DAY_OF_WEEK] - 1
        val daysOfWeek = HashSet<Int>()
        for (timestamp in dateList) {
            calendar.timeInMillis = timestamp
            if (timestamp >= weekStartTime && timestamp <= weekEndTime) {
                daysOfWeek.add(calendar[Calendar.DAY_OF_WEEK] - 1)
            }
        }
        selectedDays.clear()
        selectedDays.addAll(daysOfWeek)
        invalidate()
    }

    companion object {
        private val regularTypeface = Typeface.create("sans-serif", 0)
        private val mediumTypeface = Typeface.create("sans-serif-medium", 0)
    }

    init {
        val icon = AppCompatResources.getDrawable(context, DrawableRes.selectedDayIcon)
        // Rasterised once at iconSize square; if the drawable is missing this stays null.
        this.icon =
            icon?.toBitmap(iconSize.toInt(), iconSize.toInt())
        weekdayPaint = Paint()
        weekdayPaint.typeface = mediumTypeface
        weekdayPaint.alpha = (0.4 * 255).toInt()
        weekdayPaint.textSize = headerTextSize
        datePaint = Paint()
        datePaint.typeface = regularTypeface
        datePaint.color = "#9295A4".toColorInt()
        datePaint.textSize = dayTextSize
        borderPaint = Paint()
        borderPaint.color = "#EDEDED".toColorInt()
        borderPaint.strokeWidth = strokeWidth
        borderPaint.style = Paint.Style.STROKE
        fillPaint = Paint()
        // Sunday first, matching Calendar.DAY_OF_WEEK - 1
        weekdayNames = listOf(
            context.getString(ResourceIds.sunday),
            context.getString(ResourceIds.monday),
            context.getString(ResourceIds.tuesday),
            context.getString(ResourceIds.wednesday),
            context.getString(ResourceIds.thursday),
            context.getString(ResourceIds.friday),
            context.getString(ResourceIds.saturday)
        )
        dayCenterX = Array(7) { 0f }
        // Labels are seven consecutive dates starting at startOfWeek of the construction time; the
        // calendar's month rollover handles week boundaries such as 30, 31, 1.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis().startOfWeek()
        val labels = ArrayList<String>(7)
        labels.add(calendar[Calendar.DATE].toString())
        for (i in 0..5) {
            calendar.add(Calendar.DATE, 1)
            labels.add(calendar[Calendar.DATE].toString())
        }
        dateLabels = labels
    }
}
