package holders

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.state.WorkoutDao
import com.bumptech.glide.Glide
import extensions.formatCalories
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils

/** The history list's top row: the totals of every workout done. */
class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(context: Context) {
        val totals = WorkoutDao.getWorkoutTotals(context)
        itemView.requireViewById<TextView>(R.id.history_total_count).text = totals.count.toString()
        itemView.requireViewById<TextView>(R.id.history_total_calories).text = formatCalories(totals.value)
        itemView.requireViewById<TextView>(R.id.history_total_time).text = AppUtils.formatTime(totals.timestamp)
    }
}

/** A week's header row: its dates and the week's time, calories and workout count. */
class WeekViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getDateRangeView(): TextView = itemView.requireViewById(R.id.week_date_range)
    fun getDurationView(): TextView = itemView.requireViewById(R.id.week_duration)
    fun getCaloriesView(): TextView = itemView.requireViewById(R.id.week_calories)
    fun getCountView(): TextView = itemView.requireViewById(R.id.week_count)
}

/** One workout row: cover or plan icon, title, time, calories, date and the more button. */
class WorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getCoverView(): CoverImageView = itemView.requireViewById(R.id.workout_cover)
    fun getIconView(): ImageView = itemView.requireViewById(R.id.workout_icon)
    fun getTitleView(): TextView = itemView.requireViewById(R.id.workout_title)
    fun getDurationView(): TextView = itemView.requireViewById(R.id.workout_duration)
    fun getCaloriesView(): TextView = itemView.requireViewById(R.id.workout_calories)
    fun getDateView(): TextView = itemView.requireViewById(R.id.workout_date)
    fun getMoreView(): View = itemView.requireViewById(R.id.workout_more)
}

/** A workout's cover: its image over its theme gradient. */
class CoverImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setImage(image: String?) {
        Glide.with(this).load(image).into(this)
    }

    fun setGradient(colors: IntArray?) {
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
    }
}
