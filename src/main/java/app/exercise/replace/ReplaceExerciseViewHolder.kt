/*
 * Fills one replacement-exercise row from a WorkoutVo. bind looks up the exercise by action id,
 * then sets the title, an optional label, the check icon and the animation frames. It also
 * installs click handlers that report the item and its current adapter position to the listener.
 * Frames play through a LottiePlayer that is created once per view and reused on later binds.
 */
package app.exercise.replace

import android.content.Context
import android.view.View
import androidx.appcompat.widget.lottieplayer.LottiePlayer
import androidx.core.text.HtmlCompat
import androidx.lifecycle.data.vo.ActionFrames
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import extensions.clickWithDebounce
import app.ui.binding.ActionPlayItemBinding
import listener.ActionItemListener
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory

class ReplaceExerciseViewHolder(private val binder: ActionPlayItemBinding) : RecyclerView.ViewHolder(binder.root) {
    private val tag = "ReplaceExerciseItemViewHolder"

    private val context by lazy {
        resolveContext()
    }

    private fun bindFrames(vo: WorkoutVo, id: Int) {
        val actionFrames: ActionFrames? = vo.actionFramesMap.get(id)
        // If there are no frames for this id, the view keeps whatever frames it had.
        actionFrames?.let {
            (binder.actionPlayView).setActionFrames(actionFrames)
        }
    }

    private fun bindContent(vo: WorkoutVo, id: Int) {
        ensurePlayer()
        bindFrames(vo, id)
    }

    private fun onActionClick(
        listener: ActionItemListener<ActionListVo>?,
        item: ReplaceActionItem,
        holder: ReplaceExerciseViewHolder,
        v: View
    ) {
        // adapterPosition is read when the click happens, so it reflects any moves since binding.
        listener?.onItemViewClick(item.action, holder.adapterPosition, v)
    }

    private fun onItemClick(
        listener: ActionItemListener<ActionListVo>?,
        item: ReplaceActionItem,
        holder: ReplaceExerciseViewHolder,
        v: View
    ) {
        listener?.onItemClick(item.action, holder.adapterPosition)
    }

    private fun resolveContext(): Context {
        return binder.root.context
    }

    private fun ensurePlayer() {
        // Only a player that is not a LottiePlayer is replaced, and it is stopped first; later
        // binds keep the existing LottiePlayer.
        if (binder.actionPlayView.player !is LottiePlayer) {
            binder.actionPlayView.stop()
            binder.actionPlayView.player = LottiePlayerFactory.createPlayer(context)
        }
    }

    fun bind(
        item: ReplaceActionItem,
        vo: WorkoutVo?,
        listener: ActionItemListener<ActionListVo>?,
        isChecked: (actionId: Int) -> Boolean
    ) {
        // If there is no workout, or no exercise entry for the id, bind returns before touching
        // any view.
        vo ?: return
        val id = item.action.actionId
        val exerciseVo = vo.exerciseVoMap[id] ?: return
        // When highlightText is set, it replaces the exercise name and is parsed as HTML with flag
        // 0, the legacy mode.
        var title = item.highlightText ?: exerciseVo.name

        binder.actionText.text = HtmlCompat.fromHtml(title, 0)
        // Both branches set visibility because holders are reused for other items.
        if (item.label.isNotEmpty()) {
            binder.actionRoundText.visibility = View.VISIBLE
            binder.actionRoundText.text = item.label
        } else {
            binder.actionRoundText.visibility = View.GONE
        }

        bindContent(vo, id)
        binder.actionImage.setImageResource(if (isChecked(item.action.actionId)) R.drawable.cp_ic_switch_checked else R.drawable.cp_ic_switch_uncheck)

        // Listeners are reset on every bind so they capture the current item; the row click is
        // debounced, but the action view click is not.
        itemView.clickWithDebounce {
            onItemClick(listener, item, this, it)
        }

        binder.actionView.setOnClickListener {
            onActionClick(listener, item, this, it)
        }
    }
}
