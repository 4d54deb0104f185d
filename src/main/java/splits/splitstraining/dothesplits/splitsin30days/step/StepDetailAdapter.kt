package splits.splitstraining.dothesplits.splitsin30days.step

import androidx.room.data.model.WeekWorkoutsInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Weeks are drawn newest first, in the order buildWeekList produces.
 */
class StepDetailAdapter(dataList: List<WeekWorkoutsInfo>) : BaseQuickAdapter<WeekWorkoutsInfo, BaseViewHolder>(core.R.layout.T1, dataList) {

    override fun convert(helper: BaseViewHolder, item: WeekWorkoutsInfo?) {
        item ?: return
        // An empty yearMonth marks a week that continues the month above, so its label is hidden.
        if (item.yearMonth.isEmpty()) {
            helper.setGone(core.R.id.jf, false)
        } else {
            helper.setGone(core.R.id.jf, true)
            helper.setText(core.R.id.jf, item.yearMonth)
        }

        helper.getView<WeekStepChartLayout>(core.R.id.hj).apply {
            setTargetValue(StepHelper.getTargetSteps(mContext))
            setWorkoutsInfo(item)
        }
    }
}
