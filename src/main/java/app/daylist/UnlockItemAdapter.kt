/*
 * Renders unlock rows whose DataItem is ignored; the unlock button in each row is registered
 * through ClickUtils.onSingleClick to run the constructor's unlockClick callback.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.AppResources.ResourceIdsUpper
import app.ids.AppResources.ViewIds
import click.ClickUtils

class UnlockItemAdapter(
    private val unlockClick: () -> Unit
) : BaseRecyclerAdapter<DataItem, UnlockItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(ResourceIdsUpper.layoutUnlockItem, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: DataItem) {
        holder.bind(unlockClick)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(unlockClick: () -> Unit) {
            ClickUtils.onSingleClick(itemView.findViewById<TextView>(ViewIds.btnUnlock)!!, action = { onUnlockClick(unlockClick, it) })
        }

        /**
         * The clicked view is passed but unused; every row's button runs the same callback, so the
         * caller cannot tell rows apart.
         */
        private fun onUnlockClick(unlockClick: () -> Unit, v: View) {
            unlockClick()
        }
    }
}
