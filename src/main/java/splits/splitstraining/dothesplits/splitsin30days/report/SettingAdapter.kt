/*
 * Shows a mutable list of report section ids as switch rows that can be toggled and dragged. The
 * caller owns the list and status map, and this class changes both in place: a toggle moves the
 * item to the top or the end, and moveItem reorders during drags. Only enabled rows, drawn at full
 * opacity, may start a drag, and getDraggableRange keeps them within the leading enabled block.
 */
package splits.splitstraining.dothesplits.splitsin30days.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchRowBinding
import draggable.DragRange
import draggable.DraggableAdapter
import dragutils.DragViewHolder
import reports.ReportSettings
import resources.Drawables
import java.util.HashMap

class SettingAdapter(
    private val context: Context,
    private val dataList: MutableList<Int>,
    private val statusMap: HashMap<Int, Boolean>,
    private val listener: OnStatusChangedListener?,
) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>(),
    DraggableAdapter<SettingAdapter.SettingViewHolder> {

    interface OnStatusChangedListener {
        fun onStatusChanged(position: Int)
    }

    init {
        // Each item's stable id is its own value (see getItemId), so the values in dataList must
        // be distinct.
        setHasStableIds(true)
    }

    fun getStatusMap() = statusMap
    fun getDataList() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val binding = SwitchRowBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return SettingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val item = dataList[position]
        val status = statusMap[item] == true
        holder.itemView.alpha = if (status) 1f else 0.3f
        // The callback's first argument is the item id, not a position; the early return drops
        // events where the map already holds the new state.
        holder.bind(item) { pos, checked ->
            if (statusMap[pos] == checked) return@bind
            statusMap[pos] = checked
            // Enabled items move to the top, disabled ones to the end
            dataList.remove(pos); if (checked) dataList.add(0, pos) else dataList.add(pos)
            // The full rebind is posted, so it runs after the switch callback returns; every row
            // then redraws its background, opacity and switch.
            holder.itemView.post { notifyDataSetChanged() }
            listener?.onStatusChanged(pos)
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemId(position: Int): Long = dataList[position].toLong()

    override fun canDrop(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    override fun moveItem(
        fromPosition: Int,
        toPosition: Int,
    ) {
        if (fromPosition == toPosition) {
            return
        }

        // Removing and then inserting shifts the rows in between: a move from 0 to 2 turns [a, b,
        // c] into [b, c, a].
        val item = dataList.removeAt(fromPosition)
        dataList.add(toPosition, item)
    }

    override fun onDragStarted(position: Int) {
        notifyDataSetChanged()
    }

    override fun onDragFinished(
        fromPosition: Int,
        toPosition: Int,
        result: Boolean,
    ) {
        notifyDataSetChanged()
        // -1 marks a reorder that is not tied to one row; the activity ignores the value and only
        // rechecks the save button.
        listener?.onStatusChanged(-1)
    }

    override fun canStartDrag(
        holder: SettingViewHolder,
        position: Int,
        x: Int,
        y: Int,
    ): Boolean {
        // Opacity serves as the enabled flag; onBindViewHolder sets it to 1 only when the item's
        // status is true.
        return holder.itemView.alpha == 1f
    }

    // Dragging is limited to the block of enabled items at the top
    override fun getDraggableRange(
        holder: SettingViewHolder,
        position: Int,
    ): DragRange? {
        var selectedCount = 0
        for (p in dataList) { if (statusMap[p] == true) selectedCount++ }
        // With three enabled items the range is 0 to 2; with one or none it is 0 to 0.
        val selectedRangeEnd = if (selectedCount > 1) selectedCount - 1 else 0
        return DragRange(0, selectedRangeEnd)
    }

    inner class SettingViewHolder(private val binding: SwitchRowBinding) : DragViewHolder(binding.root) {
        fun bind(i: Int, onToggle: ((Int, Boolean) -> Unit)?) {
            val position = bindingAdapterPosition
            val lastPosition = getDataList().size - 1
            when (position) {
                0 -> binding.root.setBackgroundResource(Drawables.bg_top)
                lastPosition -> binding.root.setBackgroundResource(Drawables.bg_bottom)
                else -> binding.root.setBackgroundResource(Drawables.bg_middle)
            }
            // A one-row list takes the top background and hides its divider, because that row is
            // also the last.
            binding.dividerView.visibility = if (position == lastPosition) View.GONE else View.VISIBLE

            binding.iconView.setImageResource(ReportSettings.iconRes(i))
            binding.titleText.text = ReportSettings.labelText(context, i)

            val sw = binding.toggleSwitch
            sw.visibility = if (!ReportSettings.isSwitchable(i)) View.GONE else View.VISIBLE
            // The listener is cleared before isChecked is set, so on a recycled row the
            // programmatic update does not fire the previous item's callback.
            sw.setOnCheckedChangeListener(null)
            sw.isChecked = getStatusMap()[i] == true
            sw.setOnCheckedChangeListener { btn, checked -> onToggle?.invoke(i, checked) }
        }
    }
}
