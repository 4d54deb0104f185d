/*
 * Adapter for the horizontal list of workout cards in a FAQ section. Each row loads its workout by
 * id and shows the icon, name and a duration-and-calorie label. Tapping a row opens the workout
 * intro screen. The companion's label builder is shared with the single-card layout in
 * BigCardItem.
 */
package faq

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import exploreloader.ExploreResourceLoader
import faq.FaqSectionParser.FaqSectionItem
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqActivityV2
import workoutdata.DayPlan
import workoutdata.WorkoutData

class FaqRelatedAdapter(
    private val activity: Activity,
    private val items: List<FaqSectionItem>
) : RecyclerView.Adapter<FaqRelatedAdapter.FaqRelatedViewHolder>() {

    companion object {
        // Duration is rounded to whole minutes
        fun buildDurationLabel(activity: Activity, workout: WorkoutData?, workoutId: Long): String {
            val durationSeconds = if (workout != null && workout.getDurationSeconds() > 0) {
                (workout.getDurationSeconds() + 30) / 60
            } else {
                0
            }
            val calories = WorkoutHelper.getCalories(activity, workoutId)
            val durationText = "${durationSeconds} ${activity.getString(ResourceIds.minuteUnit)}"
            return "$durationText · ${activity.getString(ResourceIds.caloriesFormat, "$calories")}"
        }
    }

    class FaqRelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is required by !!, so a layout without these ids throws when the holder is
         * created.
         */
        private val iconView: ImageView = itemView.findViewById(ViewIds.relatedWorkoutIcon)!!
        private val titleView: TextView = itemView.findViewById(ViewIds.relatedWorkoutName)!!
        private val subtitleView: TextView = itemView.findViewById(ViewIds.relatedWorkoutInfo)!!

        /**
         * Mirrors BigCardItem's tap handling: a null workout does nothing, FaqActivityV2 is marked
         * for a pending save, and a one-workout DayPlan is started.
         */
        private fun openItem(workout: WorkoutData?, activity: Activity, view: View) {
            workout ?: return
            if (activity is FaqActivityV2) {
                activity.markPendingSave()
            }
            LWActionIntroActivity.start(activity, 0, DayPlan().apply { workouts.add(workout) })
        }

        /**
         * The click listener is replaced on every bind and captures this bind's workout, so a
         * recycled holder opens the workout it now shows.
         */
        fun bindItem(activity: Activity, item: FaqSectionItem) {
            iconView.setImageResource(item.getIconRes())
            val workout = ExploreResourceLoader.getInstance().loadWorkout(activity, item.getWorkoutId())
            titleView.text = workout?.getName() ?: ""
            subtitleView.text = buildDurationLabel(activity, workout, item.getWorkoutId())
            itemView.setOnClickListener {
                openItem(workout, activity, it)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FaqRelatedViewHolder, position: Int) {
        holder.bindItem(activity, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqRelatedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResourceIdsUpper.itemFaqRelatedWorkout, parent, false)
        return FaqRelatedViewHolder(view)
    }
}
