/*
 * WrapperAdapter presents another adapter as its own. It forwards creation, binding, counts, ids
 * and view types to the wrapped adapter. Its observer re-announces every change of the wrapped
 * adapter as a change of the wrapper, so the RecyclerView stays in step. release unregisters the
 * observer and drops the wrapped adapter, after which the wrapper reports no items.
 * WrapperAdapters.releaseAll walks nested wrappers and releases each.
 */
package dragutils

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that shows another adapter's items and passes its change notifications on; release
 * stops listening to the wrapped adapter.
 */
open class WrapperAdapter<VH : RecyclerView.ViewHolder>(private var wrapped: RecyclerView.Adapter<VH>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(positionStart, itemCount, payload)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // A single-item move maps onto notifyItemMoved; a move of several items falls back to
            // a full refresh.
            if (itemCount == 1) notifyItemMoved(fromPosition, toPosition) else notifyDataSetChanged()
        }
    }

    init {
        wrapped?.let {
            // Copied while the wrapper has no observers yet, so getItemId's forwarded ids are
            // treated as stable exactly when the wrapped adapter's are.
            setHasStableIds(it.hasStableIds())
            it.registerAdapterDataObserver(observer)
        }
    }

    fun getWrappedAdapter(): RecyclerView.Adapter<VH>? = wrapped

    /**
     * Requires a wrapped adapter; after release the non-null assertion throws.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        wrapped!!.onCreateViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created by the wrapped adapter's onCreateViewHolder, which is why the
        // unchecked cast to VH holds.
        wrapped?.onBindViewHolder(holder as VH, position)
    }

    /**
     * After release the count is 0, so the RecyclerView shows nothing.
     */
    override fun getItemCount(): Int = wrapped?.itemCount ?: 0

    override fun getItemId(position: Int): Long = wrapped?.getItemId(position) ?: RecyclerView.NO_ID

    override fun getItemViewType(position: Int): Int = wrapped?.getItemViewType(position) ?: 0

    open fun release() {
        wrapped?.unregisterAdapterDataObserver(observer)
        wrapped = null
    }
}

object WrapperAdapters {
    /** Releases every wrapper in the chain starting at adapter, outermost first. */
    fun releaseAll(adapter: RecyclerView.Adapter<*>?) {
        var current: RecyclerView.Adapter<*>? = adapter
        // Stops at the first adapter that is not a wrapper; that innermost adapter is not
        // released.
        while (current is WrapperAdapter<*>) {
            // Read before release, because release clears the wrapped reference.
            val inner = current.getWrappedAdapter()
            current.release()
            current = inner
        }
    }
}
