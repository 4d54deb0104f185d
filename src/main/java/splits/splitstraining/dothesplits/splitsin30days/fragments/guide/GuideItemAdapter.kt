/*
 * Renders GuideEntry rows in a list with several row types, each type drawn with the layout
 * registered for it. convert first applies the styling that all rows share: the text, a highlight
 * colour and background when isCheck is set, and a divider hidden on the last row. It then handles
 * the icon for each GuideEntry subclass.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import splits.splitstraining.dothesplits.splitsin30days.R

class GuideItemAdapter(dataList: List<GuideEntry>) : BaseMultiItemQuickAdapter<GuideEntry, BaseViewHolder>(dataList.toMutableList()) {

    /**
     * These type numbers must match the itemType values the GuideEntry rows report. Type 3 gets no
     * icon handling in convert.
     */
    init {
        // 注册 itemType 给布局
        addItemType(2, R.layout.item_guide_icon)
        addItemType(3, R.layout.item_guide_complete)
        addItemType(1, R.layout.item_guide)
    }

    override fun convert(helper: BaseViewHolder, item: GuideEntry) {
        // Subtracting the header count turns the adapter position into an index into data.
        val position = helper.adapterPosition - headerLayoutCount
        val itemCount = data.size

        val (colorId, bgId) = if (item.isCheck) {
            R.color.guide_highlighted to R.drawable.bg_guide_highlighted
        } else {
            R.color.guide_normal_text to R.drawable.bg_guide_normal
        }

        helper.setText(R.id.item_text, item.textId)
            ?.setTextColor(R.id.item_text, context.getColor(colorId))
            ?.setGone(R.id.divider, position == itemCount - 1)
            ?.setBackgroundResource(R.id.item_background, bgId)

        when (item) {
            is GuideEntry.TextImage -> {
                // A row with no icon id has its icon view hidden.
                if (item.iconId == null) {
                    helper.setGone(R.id.item_icon, true)
                } else {
                    val icon = helper.getView<ImageView>(R.id.item_icon).apply {
                        setImageResource(item.iconId)
                    }
                    val drawable = icon.drawable
                    // Only TextImage icons are tinted here, with the highlight colour when checked
                    // and the normal icon colour otherwise.
                    val tint = if (item.isCheck) R.color.guide_highlighted else R.color.guide_normal_icon
                    drawable.setTint(context.getColor(tint))
                }
            }

            is GuideEntry.GuideItem -> {
                if (item.iconId == null) {
                    helper.setGone(R.id.item_icon, true)
                } else {
                    // GuideItem icons are shown as they are, with no tint.
                    helper.setImageResource(R.id.item_icon, item.iconId)
                }
            }

            else -> Unit
        }
    }
}
