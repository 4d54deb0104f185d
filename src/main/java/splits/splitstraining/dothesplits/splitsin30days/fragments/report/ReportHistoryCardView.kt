/*
 * Draws one row of day cells for the current week, starting on Sunday, and later marks the days
 * that have workouts. populateWeekDays must run first: it inflates the cells, records the week
 * start and indexes each cell by its formatted date. updateDayMarkers then looks cells up by those
 * same date strings to swap icons, hide day numbers and link neighbouring workout days. Clicks on
 * the card or its row all go to one listener set from outside.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.ColorIds
import app.ids.DrawableRes
import splits.splitstraining.dothesplits.splitsin30days.R
import app.ids.ResourceIds
import app.ids.StringArrayIds
import app.ids.ViewIds
import app.ui.binding.CommentBinding
import app.workout.Workout
import click.setOnThrottledClick
import java.util.Calendar
import splits.splitstraining.dothesplits.splitsin30days.utils.DateUtils
import datetime.startOfDay

class ReportHistoryCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CommentBinding.inflate(LayoutInflater.from(context), this, true)

    var weekStartTime: Long = 0L
        private set
    var weekEndTime: Long = 0L
        private set

    /**
     * Cleared and refilled on each populateWeekDays call; while it is empty, updateDayMarkers does
     * nothing.
     */
    private val dayViews = HashMap<String, View>()

    /**
     * Read at click time, so a listener set after construction still gets clicks; while null,
     * clicks are ignored.
     */
    private var cardClickListener: (() -> Unit)? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.root.setOnThrottledClick { view ->
            cardClickListener?.invoke()
        }

        binding.firstRow.setOnThrottledClick { view ->
            cardClickListener?.invoke()
        }
    }

    fun populateWeekDays() {
        val weekdays = context.resources.getStringArray(StringArrayIds.weekdays)
        val currentTimeMillis = System.currentTimeMillis().startOfDay()

        val calendar = Calendar.getInstance().apply { timeInMillis = currentTimeMillis }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is a 0-based index with
        // Sunday as 0, matching the loop index i.
        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1

        // Move back to the first day of the current week
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK))
        // Example: on a Wednesday DAY_OF_WEEK is 4, so the calendar moves back 3 days and this is
        // the start of that week's Sunday.
        weekStartTime = calendar.timeInMillis

        dayViews.clear()
        binding.firstRow.removeAllViews()

        // Name i is paired with the date i days after Sunday, so the names line up only if the
        // array begins with Sunday; the array's length sets the cell count.
        for (i in weekdays.indices) {
            val dayLayout =
                LayoutInflater.from(context).inflate(R.layout.layout_report_history_day, null)
            dayLayout.layoutParams = LayoutParams(-1, -2).apply { weight = 1f }

            dayLayout.findViewById<TextView>(ViewIds.dayNameText)!!.text = weekdays[i]

            val dayText = dayLayout.findViewById<TextView>(ViewIds.dayNumberText)!!
            dayText.text = calendar.get(Calendar.DAY_OF_MONTH).toString()

            val dayIcon = dayLayout.findViewById<ImageView>(ViewIds.dayIcon)!!

            // Today's number is highlighted with a colour and a 16sp size.
            if (i <= currentDayOfWeek) {
                dayIcon.setImageResource(DrawableRes.dayIconDefault)
                if (i == currentDayOfWeek) {
                    dayText.setTextColor(context.resources.getColor(ColorIds.colorToday))
                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            } else {
                dayIcon.setImageResource(DrawableRes.dayIconDefault)
            }

            // updateDayMarkers finds a cell only if its input keys use this same
            // DateUtils.formatDate format.
            dayViews[DateUtils.formatDate(calendar.timeInMillis)] = dayLayout
            binding.firstRow.addView(dayLayout)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Holds the time of this call, not a day boundary.
        weekEndTime = System.currentTimeMillis()
    }

    fun updateDayMarkers(
        dayWorkouts: HashMap<String, ArrayList<Workout>>?, totalWorkoutCount: Int
    ) {
        // A null map, or a call before populateWeekDays, leaves the card and its label unchanged.
        if (dayViews.isEmpty() || dayWorkouts == null) return

        val dayKeys = HashMap<String, String>()

        for (dateStr in dayWorkouts.keys) {
            if (dayViews.containsKey(dateStr)) {
                val targetView = dayViews[dateStr]
                val iconView = targetView?.findViewById<ImageView>(ViewIds.dayIcon)
                iconView?.setImageResource(DrawableRes.dayIconMarked)

                val dayText = targetView?.findViewById<TextView>(ViewIds.dayNumberText)
                dayText?.visibility = View.GONE

                val prevMarker = targetView?.findViewById<View>(ViewIds.prevMarker)
                val nextMarker = targetView?.findViewById<View>(ViewIds.nextMarker)

                // Connect to neighbouring days that also have workouts
                val nextDay = DateUtils.addDaysToDate(dateStr, 1)
                if (dayWorkouts.containsKey(nextDay) && nextMarker != null) {
                    nextMarker.visibility = View.VISIBLE
                }

                val prevDay = DateUtils.addDaysToDate(dateStr, -1)
                if (dayWorkouts.containsKey(prevDay) && prevMarker != null) {
                    prevMarker.visibility = View.VISIBLE
                }

                dayKeys[dateStr] = dateStr
            }
        }

        binding.firstLabel.visibility = View.VISIBLE

        // Singular only for exactly 1, so a count of 0 takes the plural string.
        val label = if (totalWorkoutCount == 1) {
            context.getString(ResourceIds.reportHistorySingular, totalWorkoutCount.toString())
        } else {
            context.getString(ResourceIds.reportHistoryPlural, totalWorkoutCount.toString())
        }

        // The label text carries HTML colour markup; one colour code is swapped for another before
        // Html.fromHtml renders it as styled text.
        val coloredLabel = label.replace("#0086ff", "#FF4990")
        binding.firstLabel.text = Html.fromHtml(coloredLabel)
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        cardClickListener = listener
    }

}
