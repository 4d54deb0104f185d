/*
 * Binds the rows of the replacement-exercise list. Each row's holder gets the workout, the click
 * listener and the isChecked predicate. Every created row's ActionPlayView is kept in a set, so
 * the owner's lifecycle callbacks reach each one. On destruction the views are released from the
 * set.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import Fb.c
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import databinding.ItemReplaceExerciseBinding
import items.ReplaceExerciseItem
import items.ReplaceExerciseViewHolder
import listeners.ActionClickListener

class ReplaceExerciseItemViewBinder(
    private var workout: WorkoutVo?,
    private val clickListener: ActionClickListener<ActionListVo>?,
    private val isChecked: (id: Int) -> Boolean
) : c<ReplaceExerciseItem, ReplaceExerciseViewHolder>(), DefaultLifecycleObserver {

    /**
     * A linked set keeps the insertion order and ignores a view that is added twice.
     */
    private val actionPlayViews = linkedSetOf<ActionPlayView>()

    /**
     * Forwards this lifecycle callback to every stored view.
     */
    override fun c(owner: LifecycleOwner) {
        actionPlayViews.forEach {
            it.f()
        }
    }

    /**
     * Forwards this lifecycle callback to every stored view.
     */
    override fun d(owner: LifecycleOwner) {
        actionPlayViews.forEach {
            it.c()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        actionPlayViews.forEach {
            it.a()
        }
        // Clearing the set after calling a on each view keeps them from being held past the
        // owner's destruction.
        actionPlayViews.clear()
    }

    override fun i(viewHolder: ReplaceExerciseViewHolder, action: ReplaceExerciseItem) {
        // isChecked is passed through unchanged, and the holder calls it with an id.
        viewHolder.bind(action, workout, clickListener, isChecked)
    }

    override fun k(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ReplaceExerciseViewHolder {
        val binding = ItemReplaceExerciseBinding.inflate(inflater, parent, false)
        val holder = ReplaceExerciseViewHolder(binding)
        // Registers the new row's view for the lifecycle forwarding above.
        actionPlayViews.add(binding.actionPlayView)
        return holder
    }
}
