package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import android.widget.ImageView
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GuideItemAdapter(dataList: List<GuideRow>) : BaseMultiItemQuickAdapter<GuideRow, BaseViewHolder>(dataList) {

    /**
     * These type numbers must match the itemType values the GuideRow rows report. Type 3 gets no
     * icon handling in convert.
     */
    init {
        // 注册 itemType 给布局
        addItemType(2, ResourceIdsUpper.item_guide_icon)
        addItemType(3, ResourceIdsUpper.item_guide_complete)
        addItemType(1, ResourceIdsUpper.item_guide)
    }

    override fun convert(helper: BaseViewHolder, item: GuideRow) {
        // Header rows are subtracted so position lines up with data indices.
        val position = helper.adapterPosition - headerLayoutCount
        val itemCount = data.size

        val (colorId, bgId) = if (item.highlighted) {
            ColorIds.highlighted to DrawableRes.bg_highlighted
        } else {
            ColorIds.normal_text to DrawableRes.bg_normal
        }

        // The divider flag is true only for the last data row: with 4 rows, only position 3.
        helper.setText(ViewIds.itemText, item.text)
            .setTextColor(ViewIds.itemText, mContext.getColor(colorId))
            .setGone(ViewIds.divider, position == itemCount - 1)
            .setBackgroundRes(ViewIds.itemBackground, bgId)

        when (item) {
            is GuideRow.Icon -> {
                if (item.icon == null) {
                    helper.setGone(ViewIds.itemIcon, false)
                } else {
                    val icon = helper.getView<ImageView>(ViewIds.itemIcon).apply {
                        setImageResource(item.icon)
                    }
                    // The tint is set on every bind, so a row that changes highlight is recoloured
                    // when it rebinds.
                    val drawable = icon.drawable
                    val tint = if (item.highlighted) ColorIds.highlighted else ColorIds.normal_icon
                    drawable.setTint(mContext.getColor(tint))
                }
            }

            is GuideRow.GuideItem -> {
                // GuideItem icons are shown without a tint.
                if (item.icon == null) {
                    helper.setGone(ViewIds.itemIcon, false)
                } else {
                    helper.setImageResource(ViewIds.itemIcon, item.icon)
                }
            }

            else -> Unit
        }
    }
}
