/*
 * Binds HeaderItem rows, each showing only its title in a single text view; there is no per-row
 * state or listener, so binding just copies the title.
 */
package app.exercise.replace

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding
import adapter.BaseRecyclerAdapter

class HeaderAdapter : BaseRecyclerAdapter<HeaderItem, HeaderAdapter.HeaderViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HeaderViewHolder {
        val headerBinding = SingleTextBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(headerBinding)
    }

    override fun onBindViewHolder(
        holder: HeaderViewHolder,
        data: HeaderItem
    ) {
        holder.bindHeader(data)
    }

    inner class HeaderViewHolder(
        private val binder: SingleTextBinding
    ) : RecyclerView.ViewHolder(binder.root) {

        fun bindHeader(data: HeaderItem) {
            binder.textView.text = data.title
        }
    }
}
