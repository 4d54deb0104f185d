/*
 * Report card listing body measurements, one row per part, in the order
 * BodyStatsRepository.getOrderedParts returns. setBodyStatsData rebuilds the rows from scratch on
 * each call, and createStatRow inflates and fills each row and wires its clicks. All taps go to a
 * single BodyStatsItemClickListener held in statsClickListener. The public setupClickListeners
 * overload only stores that listener, while the private one, run from init, binds the fixed card
 * views. Taps before a listener is set do nothing.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ProgressBinding
import velnerix.BodyPart
import velnerix.BodyStat
import velnerix.getTypeTitle
import velnerix.getTypeTitleRes
import velnerix.BodyStatsData
import velnerix.BodyStatsRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import click.setOnThrottledClick
import res.R

class ReportBodyStatsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ProgressBinding.inflate(LayoutInflater.from(context), this, true)
    private var statsClickListener: BodyStatsItemClickListener? = null
    private val dateFormat =
        SimpleDateFormat("MMM dd", Locale.getDefault())


    /**
     * Inflates with attachToRoot false so the caller decides where to add the row. Each
     * findViewById uses !! and throws if the layout lacks that id.
     */
    private fun createStatRow(part: BodyPart, stat: BodyStat, icon: Int): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_pop_waist,
            binding.contentLayout,
            false
        )

        val iconImg = view.findViewById<ImageView>(R.id.imageView18)!!
        val valueText = view.findViewById<TextView>(R.id.valueText)!!
        val unitText  = view.findViewById<TextView>(R.id.unitText)!!
        val titleText = view.findViewById<TextView>(R.id.titleText)!!
        val dateText  = view.findViewById<TextView>(R.id.dateText)!!
        val toDetailImg = view.findViewById<ImageView>(R.id.to_detail)!!


        iconImg.setImageResource(icon)
        valueText.text = String.format(Locale.getDefault(), "%.1f", stat.value)
        // The unit label is cm when BodyStatsRepository.getUnit() is 0 and in otherwise,
        // lowercased with Locale.ROOT so the lowercasing does not depend on the device locale.
        unitText.text = (if (BodyStatsRepository
                .getUnit() == 0
        ) context.getString(R.string.unit_cm) else context.getString(
            R.string.unit_in
        )).lowercase(
            Locale.ROOT
        )
        titleText.text = part.getTypeTitle(context!!)
        dateText.text = dateFormat.format(Date(stat.date))

        // The detail icon reports onItemClick, while a tap elsewhere on the row reports
        // onStatSelected for the same part.
        toDetailImg.setOnThrottledClick {
            statsClickListener?.onItemClick(part)
        }

        view.setOnThrottledClick {
            statsClickListener?.onStatSelected(part)
        }

        return view
    }

    /**
     * Returns the part's getTypeTitleRes, which createStatRow sets as the row image.
     */
    private fun getStatIcon(part: BodyPart): Int {
        return part.getTypeTitleRes()
    }

    private fun setupClickListeners() {
        binding.roundedTextView.setOnThrottledClick {
            statsClickListener?.onRecordMoreClick()
        }

        binding.thumbnail.setOnThrottledClick {
            statsClickListener?.onStatSelected(null)
        }

        binding.root.setOnThrottledClick {
            statsClickListener?.onStatSelected(null)
        }
    }

    init {
        setupClickListeners()
    }

    fun setBodyStatsData(data: BodyStatsData?) {
        // Removing old rows first keeps repeated calls from stacking duplicates.
        binding.contentLayout.removeAllViews()
        if (data == null || data.isEmpty()) {
            binding.roundedTextView.visibility = VISIBLE
            binding.thumbnail.visibility = GONE
            binding.contentLayout.visibility = GONE
        } else {
            binding.thumbnail.visibility = VISIBLE
            binding.contentLayout.visibility = VISIBLE
            val orderedParts: Iterable<BodyPart?> =
                BodyStatsRepository.getOrderedParts().toList()
            val stats = mapOf(
                BodyPart.BREAST to data.breast,
                BodyPart.WAIST to data.waist,
                BodyPart.HIPS to data.hips,
                BodyPart.THIGH to data.thigh
            )

            for (part in orderedParts) {
                // Parts outside the four-entry map, null parts and parts with no recorded value
                // get no row. A null part finds nothing in the map, so part!! is reached only for
                // non-null parts. Example: with only waist and hips recorded, two rows appear in
                // repository order.
                val stat = stats[part]
                if (stat != null) {
                    val iconRes = getStatIcon(part!!)
                    val card = createStatRow(part, stat, iconRes)
                    binding.contentLayout.addView(card)
                }
            }

            // The record prompt stays visible until data.isFull() is true.
            binding.roundedTextView.visibility = if (data.isFull()) GONE else VISIBLE
        }
    }

    fun setupClickListeners(bodyStatsItemClickListener: BodyStatsItemClickListener) {
        statsClickListener = bodyStatsItemClickListener
    }


    interface BodyStatsItemClickListener {
        fun onItemClick(part: BodyPart)

        fun onStatSelected(part: BodyPart?)

        fun onRecordMoreClick()
    }
}
