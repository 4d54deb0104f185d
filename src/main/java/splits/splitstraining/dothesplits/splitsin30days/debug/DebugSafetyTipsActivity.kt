/*
 * Lists safety tips under a header for each action category that has tips, followed by the general
 * tips, and speaks a tip's text through TtsPlayer when its play button is tapped. buildRows
 * flattens the groups into Header and Tip rows. TipsAdapter maps those rows to view types 0 and 1
 * and binds each through its own holder. TtsPlayer.stop is called from onStop.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import safety.tips.ActionCategory
import safety.tips.SafetyTip
import safety.tips.labelOf
import tts.TtsPlayer

class DebugSafetyTipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsUpper.activityDebugSafetyTips)

        findViewById<View>(ViewIds.backButton)!!.setOnClickListener { finish() }

        val rv = findViewById<RecyclerView>(ViewIds.tipsRecyclerView)!!
        rv.layoutManager = LinearLayoutManager(this)
        // Each play tap resolves the tip's string resource and passes the text to TtsPlayer.speak
        // with this activity as context.
        rv.adapter = TipsAdapter(buildRows()) { tip -> TtsPlayer.speak(this, getString(tip.textRes), true, null, true) }
    }

    override fun onStop() {
        super.onStop()
        // Runs each time the screen leaves the foreground, so a tip started from this list is told
        // to stop when the user leaves.
        TtsPlayer.stop(this)
    }

    /**
     * Row is sealed, so the when expressions in TipsAdapter cover Header and Tip without an else
     * branch.
     */
    private sealed class Row {
        data class Header(val title: String) : Row()
        data class Tip(val key: SafetyTip) : Row()
    }

    private fun buildRows(): List<Row> {
        val rows = mutableListOf<Row>()
        // Categories follow ActionCategory declaration order, and a category whose list is missing
        // or empty gets no header at all.
        for (cat in ActionCategory.values()) {
            val list = SafetyTip.categoryMap()[cat] ?: emptyList()
            if (list.isEmpty()) continue
            rows.add(Row.Header(cat.labelOf()))
            list.forEach { rows.add(Row.Tip(it)) }
        }
        // General tips get a fixed header after all categories, and only when there is at least
        // one such tip.
        val general = SafetyTip.generalTips()
        if (general.isNotEmpty()) {
            rows.add(Row.Header("通用兜底"))
            general.forEach { rows.add(Row.Tip(it)) }
        }
        return rows
    }

    private class TipsAdapter(
        private val rows: List<Row>,
        private val onPlay: (SafetyTip) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * These numbers must match onCreateViewHolder: 0 makes a header holder and 1 a tip holder.
         */
        override fun getItemViewType(position: Int): Int = when (val r = rows[position]) {
            is Row.Header -> 0
            is Row.Tip -> 1
        }

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val r = rows[position]) {
                is Row.Header -> (holder as HeaderViewHolder).bind(r)
                is Row.Tip -> (holder as TipViewHolder).bind(r, onPlay)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                // Any type other than 0 inflates the tip layout. The casts in onBindViewHolder
                // therefore rely on getItemViewType returning only 0 and 1.
                0 -> HeaderViewHolder(inflater.inflate(ResourceIdsUpper.itemDebugSafetyTipHeader, parent, false))
                else -> TipViewHolder(inflater.inflate(ResourceIdsUpper.itemDebugSafetyTip, parent, false))
            }
        }

        private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val titleTv: TextView = view.findViewById<TextView>(ViewIds.headerTitle)!!
            fun bind(row: Row.Header) { titleTv.text = row.title }
        }

        private class TipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val nameTv: TextView = view.findViewById<TextView>(ViewIds.tipName)!!
            private val playIv: ImageView = view.findViewById<ImageView>(ViewIds.playButton)!!
            /**
             * The listener is replaced on every bind, so a recycled holder plays the tip it is
             * bound to now, not an earlier one.
             */
            fun bind(row: Row.Tip, onPlay: (SafetyTip) -> Unit) {
                nameTv.text = itemView.context.getString(row.key.textRes)
                playIv.setOnClickListener { onPlay(row.key) }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DebugSafetyTipsActivity::class.java))
        }
    }
}
