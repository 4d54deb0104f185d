/*
 * Binds a mixed workout-history list for a RecyclerView, where each Record's type selects a
 * banner, a week summary header or a workout row. Workout rows for reserved categories come from
 * stored record fields and the workout helper, and the rest come from the explore catalog. Tapping
 * a row opens an intro screen: the catalog entry, a custom plan or a day rebuilt from the plan
 * cache. The more button runs a chain of calls: popup, confirmation dialog, then deleteRecord.
 * That chain removes the record from storage and posts UpdateHistoryListEvent, and the adapter's
 * own list is replaced only through updateData.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.action3.WorkoutPlanCache
import app.analytics.Events
import app.datetime.AppPreferences
import app.datetime.DateUtils
import app.state.WorkoutDao
import app.workout.Record
import app.workout.TimeWindow
import app.workout.Workout
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.MyTrainingActionIntroActivity
import com.obrobex.customplan.utils.MyTrainingUtils
import extensions.formatCalories
import java.text.SimpleDateFormat
import java.util.Calendar
import org.jetbrains.anko.dip
import config.AppConfigHolder
import adrequest.CardConfig
import exploreloader.ExploreResourceLoader
import workoutdata.DayPlan
import workoutdata.WorkoutData
import holders.BannerViewHolder
import holders.WeekViewHolder
import holders.WorkoutViewHolder
import dialog.DialogHelper
import events.UpdateHistoryListEvent
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.views.DimmedPopup
import splits.training.explore.ExploreLockHelper
import thirtyday.progress.NextDayHelper
import org.greenrobot.eventbus.EventBus

/**
 * The context must be an Activity for the popup and intro launches, because startActionIntro and
 * showItemMenu cast it.
 */
class WorkoutListAdapter(
    private val context: Context,
    dataList: ArrayList<Record>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable reference so updateData can swap in a whole new list.
     */
    private var items: ArrayList<Record> = dataList
    /**
     * Rebuilt on every formatDateTime call and kept only as the last formatter used.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * The record's own type field is the view type: 0 is a banner, 1 is a week header, and any
     * other value is a workout row.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Any unknown view type falls through to the workout row layout, so a type such as 2 or 5
     * still gets a WorkoutViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val bannerView = layoutInflater.inflate(R.layout.item_workout_banner, parent, false)
                BannerViewHolder(bannerView)
            }
            1 -> {
                val weekView = layoutInflater.inflate(R.layout.item_workout_week, parent, false)
                WeekViewHolder(weekView)
            }
            else -> {
                val itemView = layoutInflater.inflate(R.layout.item_workout_list, parent, false)
                WorkoutViewHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = items[position]
        when (holder) {
            is BannerViewHolder -> holder.bind(context)
            is WeekViewHolder -> bindWeekHeader(record, holder)
            is WorkoutViewHolder -> {
                // A workout row assumes its record is a Workout; any other Record subtype at this
                // position would fail the cast.
                val workout = record as Workout
                // Reserved category ids skip the catalog lookup and use stored record fields plus
                // plan or cache lookups instead.
                if (ExploreLockHelper.isReservedId(workout.category)) {
                    bindPlaceholderItem(workout, holder)
                } else {
                    bindWorkoutItem(workout, holder)
                }
                // The more button opens the row popup. Its delete action leads to a confirmation
                // dialog and then to deleteRecord.
                holder.getMoreView().setOnClickListener { view -> onMoreClick(this, workout, view) }
            }
            else -> Unit
        }
    }

    private fun bindWeekHeader(record: Record, holder: WeekViewHolder) {
        val weekWorkouts = record as TimeWindow
        AppUtils.setTextSafe(holder.getDateRangeView(), formatDateRange(weekWorkouts.start, weekWorkouts.end))
        // The label is plural only above one: a count of 2 uses R.string.sets, while 1 or 0 uses
        // R.string.set.
        val tCount = weekWorkouts.count
        val timesLabel = if (tCount > 1) (context.resources.getString(R.string.sets)) else (context.resources.getString(
            R.string.set
        ))
        AppUtils.setTextSafe(holder.getDurationView(), formatTime(weekWorkouts.elapsed))
        AppUtils.setTextSafe(
            holder.getCaloriesView(),
            formatCalories(weekWorkouts.rate) + context.getString(R.string.workout_calories_unit)
        )
        AppUtils.setTextSafe(holder.getCountView(), tCount.toString() + " " + timesLabel)
    }

    /**
     * Catalog-backed row. If the category is missing from the catalog, the row falls back to a
     * generic icon and the helper's display name.
     */
    private fun bindWorkoutItem(workout: Workout, holder: WorkoutViewHolder) {
        val workoutData = ExploreResourceLoader.getInstance().loadWorkout(context, workout.category)
        if (workoutData == null) {
            holder.getCoverView().visibility = View.GONE
            holder.getIconView().visibility = View.VISIBLE
            holder.getIconView().setImageResource(R.drawable.ic_history_workout)
            holder.getTitleView().setText(
                WorkoutHelper.getWorkoutDisplayName(context, workout.category, workout.day)
            )
        } else {
            holder.getCoverView().setImage(workoutData.getImage())
            holder.getCoverView().visibility = View.VISIBLE
            holder.getIconView().visibility = View.GONE
            // The gradient is applied only when present, so a recycled cover view keeps whatever
            // gradient it already had.
            if (workoutData.getGradient() != null) {
                holder.getCoverView().setGradient(workoutData.getGradient())
            }
            holder.getTitleView().setText(workoutData.getName())
        }
        holder.getDurationView().setText(formatTime(workout.totalTime))
        holder.getCaloriesView().visibility = View.VISIBLE
        // The calories line ends with the level's default title rather than a unit string.
        val suffix =
            WorkoutHelper.getDefaultTitle(context, workout.level)
        holder.getCaloriesView().setText(formatCalories(workout.calories) + suffix)
        holder.getDateView().setText(formatDateTime(workout.endTime, true))
        // The workout is read from the catalog on tap. The intro screen opens only when it is
        // found.
        holder.itemView.setOnClickListener { view ->
            ExploreResourceLoader.getInstance().loadWorkout(context, workout.category)?.let { workoutData ->
                startWorkoutFromData(this, workoutData)
            }
        }
    }

    /**
     * Row for reserved categories. The title, icon and tap target come from the workout helper,
     * custom plans or the plan cache instead of the catalog.
     */
    private fun bindPlaceholderItem(workout: Workout, holder: WorkoutViewHolder) {
        holder.getCoverView().visibility = View.GONE
        holder.getIconView().visibility = View.VISIBLE
        val dayIndex = workout.day
        val suffix =
            WorkoutHelper.getDefaultTitle(context, workout.level)
        val displayName = WorkoutHelper.getWorkoutDisplayName(
            context, workout.category, dayIndex
        )
        holder.getTitleView().setText(displayName)
        holder.getDurationView().setText(formatTime(workout.totalTime))
        holder.getCaloriesView().visibility = View.VISIBLE
        holder.getCaloriesView().setText(formatCalories(workout.calories) + suffix)
        holder.getDateView().setText(formatDateTime(workout.endTime, true))
        // -1 marks a custom plan
        if (workout.category == -1L) {
            holder.getIconView().setImageResource(R.drawable.ic_history_custom_plan)
            // For custom plans, workout.day is the plan key. If no plan exists for it, the tap
            // only shows a toast raised 80dp above the bottom.
            if (MyTrainingUtils.getPlan(context, workout.day) == null) {
                holder.itemView.setOnClickListener { view ->
                    val toast = Toast.makeText(
                        context,
                        R.string.custom_plan_not_found, Toast.LENGTH_LONG
                    )
                    toast.setGravity(Gravity.BOTTOM, 0, context.dip(80f))
                    toast.show()
                }
            } else {
                // The return intent points back to the history screen, and the card config is
                // reset only when some purchase products are missing.
                holder.itemView.setOnClickListener { view ->
                    AppConfigHolder.getInstance().returnIntent = Intent(
                        context.applicationContext,
                        LWHistoryActivity::class.java
                    )
                    if (PurchaseHelper.hasMissingProducts(context)) {
                        AppConfigHolder.getInstance().cardConfig = CardConfig()
                    }
                    MyTrainingActionIntroActivity.launch(context, workout.day)
                }
            }
            holder.getMoreView().visibility = View.VISIBLE
        } else {
            // For a non-custom category, the icon depends on the category id: 301 maps to index 1
            // and the _301 icon, 302 maps to index 2 and the _302 icon, and any other id maps to
            // the default icon.
            holder.getMoreView().visibility = View.VISIBLE
            val statusIcon =
                getStatusIcon(getTypeIndex(workout.category), workout.day)
            holder.getIconView().setImageResource(statusIcon)
            holder.itemView.setOnClickListener { view -> openWorkoutDetail(workout) }
        }
    }

    private fun formatTime(l: Long): String {
        return AppUtils.formatTime(l)
    }

    /**
     * Maps the index from getTypeIndex to a drawable. Index 0 and any unmatched value both give
     * the default workout icon.
     */
    private fun getStatusIcon(i: Int, i1: Int): Int {
        if (i == 0) {
            return R.drawable.ic_history_workout
        } else if (i == 1) {
            return R.drawable.ic_history_workout_301
        } else if (i == 2) {
            return R.drawable.ic_history_workout_302
        }
        return R.drawable.ic_history_workout
    }

    /**
     * The pattern starts from the locale's day-month pattern. With time, " h:mma" is appended, so
     * a 15:05 end time ends with "3:05PM".
     */
    private fun formatDateTime(time: Long, withTime: Boolean): String {
        val calendar = Calendar.getInstance()
        val locale = context.resources.configuration.locale
        calendar.timeInMillis = time
        var pattern = DateUtils.getDayMonthPattern(locale)
        if (withTime) {
            pattern = "$pattern h:mma"
        } else {
            pattern!!
        }
        if (pattern != null) {
            dateFormat = SimpleDateFormat(pattern, locale)
        }
        return dateFormat!!.format(calendar.time)
    }

    /**
     * Both ends are moved to the start of their day before formatting, so the range shows dates
     * only, such as "<start day-month> - <end day-month>".
     */
    private fun formatDateRange(start: Long, end: Long): String {
        val startText = formatDateTime(DateUtils.startOfDay(start), false)
        val endText = formatDateTime(DateUtils.startOfDay(end), false)
        return String.format("%s - %s", startText, endText)
    }

    private fun getTypeIndex(id: Long): Int {
        return when (id) {
            301L -> 1
            302L -> 2
            else -> 0
        }
    }

    /**
     * Starts the action intro screen for a single workout.
     */
    private fun startActionIntro(workoutData: WorkoutData) {
        // Wraps one workout in a fresh DayPlan and starts the intro at index 0 of that plan.
        val dayPlan = DayPlan()
        dayPlan.workouts.add(workoutData)
        LWActionIntroActivity.start(context as Activity, 0, dayPlan)
    }

    private fun showItemMenu(item: Workout, anchor: View) {
        DimmedPopup.showDimmedPopup(context as Activity, anchor) { requestDelete(this, item) }
    }

    private fun onMoreClick(adapter: WorkoutListAdapter, item: Workout, anchor: View) {
        adapter.showItemMenu(item, anchor)
    }

    /**
     * Called from the popup's action, so deletion always passes through the confirmation dialog
     * first.
     */
    private fun requestDelete(adapter: WorkoutListAdapter, item: Workout) {
        adapter.showDeleteDialog(item)
    }

    private fun showDeleteDialog(item: Workout) {
        DialogHelper.showConfirmDialog(
            context,
            context.resources.getString(R.string.delete_record_title),
            context.resources.getString(R.string.delete_record_confirm),
            context.resources.getString(R.string.delete_record_cancel),
            {
                deleteRecord(this, item)
            }
        )
    }

    /**
     * Deletes by recordId, then stores the record's endTime as a deletion entry in preferences.
     * The list itself is not changed here; subscribers to UpdateHistoryListEvent have to reload
     * it.
     */
    private fun deleteRecord(adapter: WorkoutListAdapter, item: Workout) {
        Events.logClick(adapter.context, "\u522a\u9664\u8fd0\u52a8\u8bb0\u5f55")
        WorkoutDao.deleteWorkout(adapter.context, item.recordId)
        AppPreferences.addDeleteDataEntry(adapter.context, item.endTime)
        EventBus.getDefault().post(UpdateHistoryListEvent())
    }

    private fun startWorkoutFromData(adapter: WorkoutListAdapter, workoutData: WorkoutData) {
        adapter.startActionIntro(workoutData)
    }

    /**
     * Rebuilds the tapped day from the cached day list for the record's category. Nothing happens
     * if that list is null or empty.
     */
    private fun openWorkoutDetail(item: Workout) {
        Events.logClick(context, "从历史列表进入锻炼界面")
        val dayList = WorkoutPlanCache.loadDayVos(
            context, item.category, false
        )
        if (dayList != null && !dayList.isEmpty()) {
            // The record's day is used directly as an index into the day list.
            val dayVo = dayList[item.day]
            // A day with no exercises is a rest day. It stores the day position and opens the rest
            // intro instead of the workout intro.
            if (dayVo.dayList.isEmpty()) {
                TdTools.setDayPos(context, item.day)
                val restData = WorkoutData()
                restData.setWorkoutId(item.category)
                restData.setDay(item.day)
                LWActionIntroRestActivity.start(context, restData)
                return
            }

            val workoutData = WorkoutData()
            workoutData.setWorkoutId(item.category)
            workoutData.setDay(item.day)
            // The description is left empty, the name comes from the workout helper, and the level
            // is the currently saved level position.
            workoutData.setDescription("")
            workoutData.setName(
                WorkoutHelper.getWorkoutDisplayName(
                    context,
                    item.category, item.day
                )
            )
            workoutData.setLevel(
                TdTools.getLevelPos(context)
            )
            try {
                // Holds one exercise count per day in day order; days with 5, 0 and 7 exercises
                // give [5, 0, 7]. An exception on one day only skips that day's count.
                workoutData.setDayExerciseCounts(ArrayList<Int>())
                for (obj in dayList) {
                    val dayData = obj
                    try {
                        workoutData.getDayExerciseCounts()
                            .add(dayData.dayList.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 直接启动 LWActionIntroActivity
            startActionIntro(workoutData)
        }
    }

    /**
     * Replaces the list reference only. No notify call is made here, so the display changes once
     * the adapter is notified.
     */
    fun updateData(dataList: ArrayList<Record>) {
        items = dataList
    }
}
