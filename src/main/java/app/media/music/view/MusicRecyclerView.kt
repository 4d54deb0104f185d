/*
 * Sets up a vertical list of music items: a BaseQuickAdapter inflates music_list_item for each
 * entry and hands the item, its data position and the list size to the embedded
 * MusicListItemNormalView. Callers supply data and the click listener through innerAdapter.
 */
package app.media.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import c5.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import databinding.MusicListItemBinding
import click.setOnThrottledClick
import media.music.MusicItem

// Music 播放和列表展示模块
class MusicRecyclerView: RecyclerViewFixCantClick {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    val innerAdapter = InnerAdapter(context)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = innerAdapter
    }

    // 列表适配器：绑定 MusicItem 数据并显示
    class InnerAdapter(context: Context) : BaseQuickAdapter<MusicItem, BaseViewHolder>(R.layout.music_list_item) {

        var onItemClickListener: OnMusicItemClickListener? = null

        override fun convert(holder: BaseViewHolder, item: MusicItem) {
            val binding: MusicListItemBinding = MusicListItemBinding.bind(holder.itemView)
            // Header rows are subtracted so positions count data items only; with one header,
            // adapter position 3 becomes index 2. The data size lets the row choose its corner
            // rounding.
            val index = holder.adapterPosition - headerLayoutCount
            binding.item.bindItem(item, index, data.size, onItemClickListener)
            // The click handler is set again on every bind, so it captures this item and index
            // instead of those of a reused row.
            binding.item.setOnThrottledClick {
                onItemClickListener?.onItemClick(item, index)
            }
        }

    }

    interface OnMusicItemClickListener {

        fun onItemClick(item: MusicItem, position: Int)

        fun onDotClick(anchor: View, item: MusicItem, position: Int)
    }

}
