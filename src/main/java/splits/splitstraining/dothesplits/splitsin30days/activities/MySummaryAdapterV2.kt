/*
 * Binds each week's workout summary into a list row, with load-more support from the
 * BaseQuickAdapter library. Rows hide the year-month label when its text is empty and show it
 * otherwise, and each bind passes the week to the duration card and replays its chart animation.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import splits.splitstraining.dothesplits.splitsin30days.views.WeekWorkoutDurationCardView
import app.workout.WeekWorkoutsInfo2

class MySummaryAdapterV2(
    dataList: MutableList<WeekWorkoutsInfo2>
) : BaseQuickAdapter<WeekWorkoutsInfo2, BaseViewHolder>(
    ResourceIdsUpper.mySummaryItem,
    dataList
), LoadMoreModule {

    /**
     * Holds the same list instance the base adapter receives.
     */
    private var weeks: List<WeekWorkoutsInfo2>

    init {
        this.weeks = dataList
    }

    override fun convert(helper: BaseViewHolder, item: WeekWorkoutsInfo2) {
        if (item == null) {
            return
        }
        // An empty yearMonth marks a row with no heading; both branches set visibility because row
        // views are recycled.
        if (item.yearMonth.length==0)
        {
            helper.setGone(ViewIds.yearMonthText, true) // 设置头文字gone
        }
        else {
            helper.setGone(ViewIds.yearMonthText, false)
        // 显示时间
            helper.setText(
                ViewIds.yearMonthText,
                item.yearMonth
            )
        }

        val cardView = helper.getView<WeekWorkoutDurationCardView>(ViewIds.weekWorkoutDurationCard)
        cardView.setWorkoutsInfo(item)
        // Runs on every bind, so rows replay the animation when scrolled back into view.
        cardView.animateChart()

    }
}
