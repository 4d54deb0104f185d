/*
 * Binds each WeekWorkoutsInfo row to an item view. It shows or hides the row's year-month header,
 * then passes the row and the current water target to a WeekDrinkChartLayout. Rows come from the
 * list handed to the base adapter, and load-more support is mixed in.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater

import androidx.room.data.model.WeekWorkoutsInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import watermodule.WaterModule
import app.ids.ResourceIdsUpper
import app.ids.ViewIds

class DrinkDetailAdapter(dataList: MutableList<WeekWorkoutsInfo>) : BaseQuickAdapter<WeekWorkoutsInfo, BaseViewHolder>(
    ResourceIdsUpper.itemDrinkDetail, dataList), LoadMoreModule {

    private var workoutList: MutableList<WeekWorkoutsInfo> = dataList

    override fun convert(helper: BaseViewHolder, item: WeekWorkoutsInfo) {
        if (item == null) return
        if (item.yearMonth.isEmpty()) {
            helper.setGone(ViewIds.tvYearMonth, true)
        } else {
            helper.setGone(ViewIds.tvYearMonth, false).setText(ViewIds.tvYearMonth, item.yearMonth)
        }

        val weekChartLayout : WeekDrinkChartLayout = helper.getView(ViewIds.weekDrinkChart)
        // The target is read again on every bind, so a changed target appears whenever rows
        // rebind.
        val targetValue = WaterModule.instance.get(this.context).targetCount()
        weekChartLayout.targetValue = targetValue.toFloat()
        weekChartLayout.setWorkoutsInfo(item)
    }
}
