/*
 * Shows a list of exercises where each row has a title and an ActionPlayView that animates that
 * exercise's frames from the WorkoutVo. Every play view created in onCreateViewHolder is kept in
 * playViews. The adapter is registered as a lifecycle observer, so it can pause, resume and
 * finally stop all of them together. Each holder reads WorkoutHolder.player once, when it is
 * built, so a later change there does not reach rows that already exist.
 */
package privevio

import adapter.BaseRecyclerAdapter
import app.ids.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import app.exercise.ExerciseVo
import java.util.ArrayList

class ActionPlayAdapter(private val workoutVo: WorkoutVo, private val listener: ItemClickListener<ExerciseVo>?) : BaseRecyclerAdapter<ExerciseVo, ActionPlayAdapter.ActionPlayViewHolder>(), LifecycleObserver {
    /**
     * Grows by one for each created holder that has a play view. It is emptied only on ON_DESTROY,
     * so recycled holders stay in it until then.
     */
    private val playViews = ArrayList<ActionPlayView>()

    override fun onBindViewHolder(holder: ActionPlayViewHolder, item: ExerciseVo) {
        holder.bind(item, workoutVo, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ActionPlayViewHolder {
        val view = inflater.inflate(StreakInfo.itemActionPlay, parent, false)
        val actionPlayViewHolder = ActionPlayViewHolder(view)
        // A layout without the play view gives null here, and nothing is tracked.
        actionPlayViewHolder.actionPlayView?.run {
            playViews.add(this)
        }
        return actionPlayViewHolder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Every tracked view is stopped before the list is cleared, so no view keeps playing once
        // it is no longer referenced.
        for(playView in playViews) {
            playView.stop()
        }
        playViews.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for(playView in playViews) {
            playView.pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for(playView in playViews) {
            playView.resume()
        }
    }

    class ActionPlayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        val actionPlayView = itemView.findViewById<ActionPlayView>(ViewIds.actionPlayView)
        /**
         * The !! throws when the holder is created if the layout has no title view.
         */
        private val title = itemView.findViewById<TextView>(ViewIds.title)!!

        init {
            actionPlayView?.run {
                player = WorkoutHolder.player?.player
            }
        }

        fun bind(item: ExerciseVo, workoutVo: WorkoutVo, listener: ItemClickListener<ExerciseVo>?) {
            // For example, exercise id 3 named Squat shows "3-Squat".
            title.text = "${item.id}-${item.name}"
            itemView.setOnClickListener {
                onItemClick(listener, item, it)
            }
            // Visibility is set on every bind because holders are recycled. A play view is shown
            // only when the map exists and holds frames for this exercise id; otherwise it stays
            // INVISIBLE, so it keeps its space.
            val actionFramesMap = workoutVo.actionFramesMap
            actionPlayView?.let {
                if (actionFramesMap == null) {
                    actionPlayView.visibility = View.INVISIBLE
                } else {
                    val actionFrames = actionFramesMap[item.id]
                    if (actionFrames != null) {
                        actionPlayView.setActionFrames(actionFrames)
                        actionPlayView.visibility = View.VISIBLE
                    } else {
                        actionPlayView.visibility = View.INVISIBLE
                    }
                }
            }
        }

        private fun onItemClick(listener: ItemClickListener<ExerciseVo>?, item: ExerciseVo, view: View) {
            listener?.onItemClick(item)
        }
    }
}
