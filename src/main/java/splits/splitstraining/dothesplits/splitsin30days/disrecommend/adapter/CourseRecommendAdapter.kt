/*
 * Binds a multi-type list of workout items: section titles, course cards and a debug entry that
 * needs no binding. Three layouts are registered under type ids 1 to 3. Course cards combine a
 * title with an optional level suffix, a cover image chosen by a fallback order in loadCover, and
 * a line of duration and calories.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend.adapter

import config.AppConfig

import image.ImageEffects

import workoutdata.WorkoutData
import workoutdata.DayPlan as WorkoutListData

import android.view.View
import android.widget.ImageView

import extensions.dpToPxInt
import extensions.getMinutes

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundImageView

import workout.model.WorkoutListItem

class CourseRecommendAdapter(dataList: MutableList<WorkoutListItem>) :
    BaseMultiItemQuickAdapter<WorkoutListItem, BaseViewHolder>(dataList) {

    init {
        // Each item's type id selects one of these layouts, so the ids must match what the items
        // report.
        addItemType(1, R.layout.res_layout_item_footer)
        addItemType(2, R.layout.item_section_workout)
        addItemType(3, R.layout.item_cover_workout)
    }

    /**
     * Picks the cover in this order: the workout coverUrl (center-cropped), the workout imageUrl
     * with an optional overlay, the day plan imageUrl, and finally the bundled default. Each
     * branch returns, so only one load starts per bind.
     */
    private fun loadCover(
        imageView: ImageView,
        data: WorkoutData,
        workoutListData: WorkoutListData?
    ) {
        // Null and empty URLs are both skipped by the `== true` check.
        if (data.coverUrl?.isNotEmpty() == true) {
            Glide.with(context).load(data.coverUrl).centerCrop().into(imageView)
            return
        }

        if (data.imageUrl?.isNotEmpty() == true) {
            Glide.with(context).load(data.imageUrl)
                .into(imageView)
            // The overlay is applied as soon as the load is requested, not once the image has
            // arrived.
            if (data.overlayRes != null) {
                ImageEffects.applyOverlay(
                    imageView,
                    data.overlayRes,
                    0f
                )
            }
            return
        }

        if (workoutListData?.imageUrl?.isNotEmpty() == true) {
            Glide.with(context).load(workoutListData.imageUrl)
                .into(imageView)
            return
        }

        Glide.with(context)
            .load(R.drawable.bg_cover_default)
            .into(imageView)
    }

    override fun convert(helper: BaseViewHolder, item: WorkoutListItem) {
        when (item) {
            is WorkoutListItem.SectionTitle -> {
                helper.setText(R.id.tv_section_title, item.title)
                // Only the row at adapter position 0 gets its top padding set to 3dp; its other
                // padding is kept.
                if (helper.bindingAdapterPosition == 0) {
                    val titleContainer = helper.getView<View>(R.id.ly_section_title)
                    titleContainer.setPadding(
                        titleContainer.paddingLeft,
                        3.dpToPxInt(),
                        titleContainer.paddingRight,
                        titleContainer.paddingBottom
                    )
                }
            }
            is WorkoutListItem.Course -> {
                // Prefers the day plan title and falls back to the workout name when there is no
                // day plan.
                var courseTitle =
                    item.workoutListData?.title ?: item.workoutData.name
                if (!AppConfig.isLevelHidden()) {
                    // The level comes from the day plan when present, otherwise from the workout,
                    // and is appended after " - ".
                    val courseLevel = item.workoutListData?.level ?: item.workoutData.level
                    courseTitle += " - $courseLevel"
                }
                helper.setText(R.id.tv_course_name, courseTitle)
                val coverView = helper.getView<DJRoundImageView>(R.id.iv_cover)
                loadCover(coverView, item.workoutData, item.workoutListData)
                val context = helper.itemView.context
                val minutes = item.workoutData.getMinutes()
                // The singular unit is used only for exactly 1 minute; 0 and 2 both take the
                // plural unit.
                val durationText = if (minutes == 1) {
                    "${minutes} ${context.resources.getString(R.string.unit_min)}"
                } else {
                    "${minutes} ${context.resources.getString(R.string.unit_mins)}"
                }
                val kcalText =
                    context.getString(R.string.kcal_count, item.calories.toString())
                // Joins the duration and the calorie text with a middle dot, for example 12
                // minutes in the plural unit, a dot, then the kcal string.
                helper.setText(R.id.tv_course_info, "$durationText · $kcalText")
            }
            is WorkoutListItem.DebugInfo -> {
                // nothing to bind
            }
        }
    }
}
