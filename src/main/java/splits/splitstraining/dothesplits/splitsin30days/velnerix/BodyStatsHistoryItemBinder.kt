/*
 * Binds one body stats history row for the multitype RecyclerView adapter, showing a date and a
 * value with a unit label. The unit setting is read from BodyStatsRepository on every bind, so
 * rows rebound after a unit change show the new label.
 */
package splits.splitstraining.dothesplits.splitsin30days.velnerix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import body.stats.ui.BodyStatsHistoryItem
import velnerix.BodyStatsRepository
import extensions.roundToString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.ui.binding.TextPairItemBinding
import me.drakeet.multitype.ItemViewBinder

class BodyStatsHistoryItemBinder(private val context: Context) :
    ItemViewBinder<BodyStatsHistoryItem, BodyStatsHistoryItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(TextPairItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BodyStatsHistoryItem) {
        holder.bind(context, item)
    }

    class ViewHolder(private val binding: TextPairItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, item: BodyStatsHistoryItem) {
            val unit = BodyStatsRepository.getUnit()
            // Unit 0 gives the cm label and any other value gives the inch label. The stored value
            // is printed unchanged, so only the suffix differs.
            binding.secondText.text = if (unit == 0) {
                "${item.bodyStat.value.roundToString()} ${context.getString(R.string.unit_cm)}"
            } else {
                "${item.bodyStat.value.roundToString()} ${context.getString(R.string.unit_inch)}"
            }
            binding.firstText.text = formatDate(item.bodyStat.date)
            // Visibility is set on every bind because recycled holders keep the state left from
            // the previous row.
            binding.pairView.isVisible = !item.isLast
        }

        private fun formatDate(time: Long): String {
            // time is epoch milliseconds, formatted in the device's default locale and time zone.
            // The pattern has no space after the comma.
            return SimpleDateFormat("MMM d,yyyy", Locale.getDefault()).format(Date(time))
        }
    }
}
