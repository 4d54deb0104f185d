/*
 * Binds ReplaceActionItem rows to view holders, passing each holder the current workout, click
 * listener and check predicate. It also tracks every ActionPlayView it inflates so that lifecycle
 * callbacks can pause, resume or stop them together. Those callbacks fire only once the adapter is
 * registered as an observer of a lifecycle.
 */
package app.exercise.replace

import adapter.BaseRecyclerAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import app.ui.binding.ActionPlayItemBinding
import listener.ActionItemListener

class ReplaceExerciseAdapter(
    private var workout: WorkoutVo?,
    private val actionListener: ActionItemListener<ActionListVo>?,
    private val isChecked: (actionId: Int) -> Boolean
) : BaseRecyclerAdapter<ReplaceActionItem, ReplaceExerciseViewHolder>(),
    DefaultLifecycleObserver {
    /**
     * Holds the view from every holder created; views stay in the set until onDestroy stops them
     * and clears it.
     */
    private val actionPlayViews = mutableSetOf<ActionPlayView>()

    override fun onBindViewHolder(viewHolder: ReplaceExerciseViewHolder, action: ReplaceActionItem) {
            viewHolder.bind(action, workout, actionListener, isChecked)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReplaceExerciseViewHolder {
        val binder = ActionPlayItemBinding.inflate(inflater, parent, false)
        val viewHolder = ReplaceExerciseViewHolder(binder)
        val actionPlayView = binder.actionPlayView
        // Added at creation rather than at binding, so a recycled holder's view enters the set
        // only once.
        actionPlayViews.add(actionPlayView)
        return viewHolder
    }

    override fun onDestroy(owner: LifecycleOwner) {
        for (actionPlayView in actionPlayViews) {
            actionPlayView.stop()
        }
        actionPlayViews.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        for (actionPlayView in actionPlayViews) {
            actionPlayView.resume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        for (actionPlayView in actionPlayViews) {
            actionPlayView.pause()
        }
    }
}
