/*
 * Binds one week item to each row, and is built with a MutableList that the activity passes in.
 * The month label is shown only when yearMonth is non-empty, and the chart gets the current goal
 * before the item. LoadMoreModule supplies the loadMoreModule that the activity uses for paging.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import androidx.room.data.model.WeekWorkoutsInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import splits.splitstraining.dothesplits.splitsin30days.R

class StepDetailAdapter(dataList: MutableList<WeekWorkoutsInfo>) : BaseQuickAdapter<WeekWorkoutsInfo, BaseViewHolder>(R.layout.item_step_detail, dataList), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: WeekWorkoutsInfo) {
        item ?: return
        if (item.yearMonth.isEmpty()) {
            helper.setGone(R.id.tv_month, true)
        } else {
            helper.setGone(R.id.tv_month, false)
            helper.setText(R.id.tv_month, item.yearMonth)
        }

        helper.getView<WeekStepChartLayout>(R.id.week_step_chart).apply {
            // The goal is read on every bind, so notifyDataSetChanged makes each chart use the
            // latest goal.
            targetValue = StepHelper.getGoal(context).toFloat()
            setWorkoutsInfo(item)
        }
    }
}
