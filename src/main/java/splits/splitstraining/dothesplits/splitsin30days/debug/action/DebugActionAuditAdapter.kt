/*
 * Shows one row per action audit result in a debug list, with a status, what is missing and a
 * frame preview for complete items. Each holder's play view is recorded at creation so that the
 * lifecycle callbacks can resume, pause or stop all of them together. Binding passes the screen
 * mode and three callbacks, which the holder wires to taps on the row, the download button and the
 * description button.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug.action

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import app.workout.audit.ActionAuditResult
import adapter.BaseRecyclerAdapter
import splits.splitstraining.dothesplits.splitsin30days.R
import privevio.WorkoutHolder

class DebugActionAuditAdapter(
    private val mode: DebugActionAuditActivity.Mode,
    private val onItemClick: (ActionAuditResult) -> Unit,
    private val onDownloadClick: (ActionAuditResult) -> Unit,
    private val onDescClick: (ActionAuditResult) -> Unit,
) : BaseRecyclerAdapter<ActionAuditResult, DebugActionAuditAdapter.ActionViewHolder>(), LifecycleObserver {

    var workout: WorkoutVo? = null

    // Play views are kept so they can follow the host lifecycle.
    private val playViews = ArrayList<ActionPlayView>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        val root = inflater.inflate(R.layout.item_debug_action_audit, parent, false)
        // Each new holder's play view, if the layout has one, joins the list and stays there until
        // destroy, even after the holder is recycled.
        return ActionViewHolder(root).also { holder ->
            holder.actionPlayView?.let { playViews.add(it) }
        }
    }

    override fun onBindViewHolder(holder: ActionViewHolder, item: ActionAuditResult) {
        holder.bind(item, mode, onItemClick, onDownloadClick, onDescClick)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        playViews.forEach { it.resume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        playViews.forEach { it.pause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Every recorded view is stopped before the list is cleared, so later resume or pause
        // calls find nothing to act on.
        playViews.forEach { it.stop() }
        playViews.clear()
    }

    class ActionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * This view is looked up as nullable, so a layout without it simply skips playback; the
         * other views use !! and must exist, or creating the holder throws.
         */
        val actionPlayView = root.findViewById<ActionPlayView?>(R.id.actionPlayView)

        private val titleText = root.findViewById<TextView>(R.id.audit_item_title)!!
        private val statusText = root.findViewById<TextView>(R.id.audit_item_status)!!
        private val missingText = root.findViewById<TextView>(R.id.audit_item_missing)!!
        private val downloadButton = root.findViewById<Button>(R.id.audit_item_download_btn)!!
        private val descButton = root.findViewById<Button>(R.id.audit_item_desc_btn)!!

        init {
            // The player is set once per holder, from whatever WorkoutHolder holds at that moment,
            // and is null if it holds none.
            actionPlayView?.player = WorkoutHolder.player?.player
        }

        fun bind(
            item: ActionAuditResult,
            mode: DebugActionAuditActivity.Mode,
            onItemClick: (ActionAuditResult) -> Unit,
            onDownloadClick: (ActionAuditResult) -> Unit,
            onDescClick: (ActionAuditResult) -> Unit,
        ) {
            // With actionId 12 and no name, the title reads 12 - (name missing).
            val name = item.actionName ?: "(name missing)"
            titleText.text = "${item.actionId} - $name"

            // Both branches set the text, color and visibilities, because a recycled row keeps
            // whatever its previous item set.
            if (item.isComplete) {
                statusText.text = if (mode == DebugActionAuditActivity.Mode.BUILT_IN) {
                    "✓ Complete"
                } else {
                    "✓ Downloaded"
                }
                statusText.setTextColor(Color.parseColor("#2E7D32"))
                missingText.visibility = View.GONE
                downloadButton.visibility = View.GONE
            } else {
                statusText.text = if (mode == DebugActionAuditActivity.Mode.BUILT_IN) {
                    "✗ Incomplete"
                } else {
                    "✗ Missing"
                }
                statusText.setTextColor(Color.parseColor("#C62828"))

                missingText.visibility = View.VISIBLE
                // Two missing parts labelled A and B give Missing: A / B.
                missingText.text =
                    "Missing: " + item.missing.joinToString(" / ") { it.label }

                downloadButton.visibility =
                    if (mode == DebugActionAuditActivity.Mode.ALL) View.VISIBLE else View.GONE
            }

            val frames = item.frames
            // INVISIBLE, unlike GONE, keeps the preview's space in the row.
            if (frames == null || !item.isComplete) {
                actionPlayView?.visibility = View.INVISIBLE
            } else {
                actionPlayView?.visibility = View.VISIBLE
                // Any Throwable from setting frames is swallowed, so binding still reaches the
                // click listeners below.
                try {
                    actionPlayView?.setActionFrames(frames)
                } catch (_: Throwable) {
                }
            }

            // Listeners are reassigned on every bind, so each one captures the item shown now and
            // not the item a recycled row held before.
            itemView.setOnClickListener { onItemClick.invoke(item) }
            downloadButton.setOnClickListener { onDownloadClick.invoke(item) }
            descButton.setOnClickListener { onDescClick.invoke(item) }
        }
    }
}
