/*
 * Binds each guide text entry to a row: the text, a color and background chosen by whether the
 * entry is highlighted, and the divider's visibility from the entry's place in the list.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import guidedata.GuideTextItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import resources.R

class GuideTextItemAdapter :
    BaseQuickAdapter<GuideTextItem, BaseViewHolder>(R.layout.item_guide_text) {

    override fun convert(helper: BaseViewHolder, item: GuideTextItem?) {
        // Subtracting the header count turns the adapter position into an index into data; with
        // one header, adapter position 3 is data index 2.
        val lastPosition = helper.adapterPosition - headerLayoutCount
        val bottomMargin0Position = data.size
        // A null item binds nothing, so the row keeps whatever a previous item set.
        item?.let {
            val color: Int
            val backgroundRes: Int
            val topViewColorAndBg = if (it.isHighlighted) {
                Pair(R.color.guide_text_highlighted, R.drawable.bg_guide_text_highlighted)
            } else {
                Pair(R.color.guide_text_normal, R.drawable.bg_guide_text_normal)
            }
            color = topViewColorAndBg.first
            backgroundRes = topViewColorAndBg.second
            // The divider is hidden on the last item
            helper.setText(R.id.tv_guide_text, it.text)
                .setTextColor(
                    R.id.tv_guide_text,
                    mContext.getColor(color)
                )
                .setBackgroundRes(R.id.tv_guide_text, backgroundRes)
                .setGone(R.id.divider, lastPosition != bottomMargin0Position - 1)
        }
    }

}
