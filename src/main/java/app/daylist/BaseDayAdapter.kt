package app.daylist

import adapter.BaseRecyclerAdapter
import listener.ActionItemListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.data.vo.DayVo
import androidx.recyclerview.widget.RecyclerView
import thirtyday.progress.DayDataSource

/**
 * Base class that handles DayVo mapping
 * Like Template Method 
 *  Define the skeleton of an algorithm in an operation, 
 *  deferring some steps to subclasses without changing the algorithm's structure. 
 */
abstract class BaseDayAdapter(
        private val provider: DayDataSource,
        private val callback: ActionItemListener<DayVo>?,
        private val bindStrategy: DayBindStrategy
) : BaseRecyclerAdapter<DayVo, BaseDayAdapter.DayViewHolder>() {

    /**
     * Resolved lazily because the abstract call would run inside the base constructor, before a
     * subclass field such as DayAdapter's context is set. Read once, so the layout stays fixed for
     * the adapter's lifetime.
     */
    private val layoutId: Int by lazy {
        getLayoutRes()
    }

    /**
     * Called once, on the first view holder creation, to pick the item layout.
     */
    protected abstract fun getLayoutRes(): Int

    override fun onBindViewHolder(holder: DayViewHolder, item: DayVo) {
        holder.bind(item, provider, callback, bindStrategy)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DayViewHolder {
        return DayViewHolder(inflater.inflate(layoutId, parent, false))
    }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(vo: DayVo, provider: DayDataSource, callback: ActionItemListener<DayVo>?, binder: DayBindStrategy) {
            // The position is captured at bind time and handed to the click listener unchanged.
            binder.bind(vo, provider, callback, itemView, adapterPosition)
        }

    }
}
