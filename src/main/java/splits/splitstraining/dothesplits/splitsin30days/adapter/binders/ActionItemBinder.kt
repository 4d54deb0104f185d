/*
 * Binds workout action rows into a list: each row shows an action name, its duration or repetition
 * count, and an ActionPlayView fed with that action's frames. Every play view the binder creates
 * is kept in plays, so once the binder is added as a lifecycle observer, resume, pause and destroy
 * reach all of them; destroy also empties the list. The setters swap workout and action data, and
 * rows read the new values only when they are bound again. When the action map or the frame map is
 * missing, rows fall back to a numbered get-ready label.
 */
package splits.splitstraining.dothesplits.splitsin30days.adapter.binders

import Fb.c
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.ActionVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import com.cylalor.thirtydaylib.utils.TdTools
import debug.DebugUtils
import listener.OnItemClickListener
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.ActionPlayerUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.TimeFormatUtils
import utils.DensityUtils

class ActionItemBinder(
    private val context: Context,
    private val layoutId: Int,
    private var workout: WorkoutVo,
    private var actionVos: Map<Int, ActionVo>?,
    private val currentActionCount: Int,
    private val listener: OnItemClickListener<ActionListVo>?
) : c<ActionListVo, ActionItemBinder.ActionItemHolder>(), LifecycleObserver {
    /**
     * Grows by one for each holder created and is emptied only in destroy, so it tracks every play
     * view created since then.
     */
    private val plays = ArrayList<ActionPlayView>()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for (play in plays) {
            play.f()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for (play in plays) {
            play.c()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (play in plays) {
            play.a()
        }
        // Drops the references after shutdown; play views created later are tracked again from an
        // empty list.
        plays.clear()
    }

    /**
     * Inflates without attaching to the parent, then records the new holder's play view so
     * lifecycle events reach it.
     */
    override fun k(inflater: LayoutInflater, parent: ViewGroup): ActionItemHolder {
        val view = inflater.inflate(layoutId, parent, false)
        val holder = ActionItemHolder(view)
        holder.getPlayView()?.let {
            plays.add(it)
        }
        return holder
    }

    override fun i(holder: ActionItemHolder, item: ActionListVo) {
        holder.bind(item, workout, actionVos, currentActionCount, listener)
    }

    fun setWorkout(workout: WorkoutVo) {
        this.workout = workout
    }

    fun setActionVos(actionVos: Map<Int, ActionVo>?) {
        this.actionVos = actionVos
    }


    class ActionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var playView: ActionPlayView =
            itemView.findViewById(R.id.action_play_view)

        init {
            // Each holder takes its player from ActionPlayerUtils, using the item view's context
            // at creation time.
            playView.setPlayer(ActionPlayerUtils.getPlayer(itemView.context))
        }

        fun getPlayView() = playView

        fun bind(
            item: ActionListVo,
            workout: WorkoutVo,
            actionVos: Map<Int, ActionVo>?,
            count: Int,
            clickListener: OnItemClickListener<ActionListVo>?
        ) {
            itemView.apply {
                val tvTitle = findViewById<TextView>(R.id.title)
                val tvTime = findViewById<TextView>(R.id.time)
                // This local lookup shadows the holder's playView field; both resolve the same
                // view id.
                val playView = findViewById<ActionPlayView>(R.id.action_play_view)
                val dividerView = findViewById<View>(R.id.divider)

                // If either map is missing, the row becomes a placeholder: the title is the
                // get-ready text plus the adapter position, time and animation are hidden, and
                // clicks are still delivered.
                if (actionVos == null || workout.actionFramesMap == null) {
                    tvTitle.text = "${context.getString(R.string.td_get_ready)} $adapterPosition"
                    tvTime.visibility = View.GONE
                    playView.visibility = View.GONE
                    setOnClickListener {
                        clickListener?.onItemClick(item, adapterPosition)
                    }
                    return
                }

                // Visibility is restored here because a recycled row may have been hidden by the
                // placeholder branch.
                tvTime.visibility = View.VISIBLE
                playView.visibility = View.VISIBLE
                val actionVo = actionVos[item.actionId]
                // With no entry for the action id, the title is cleared and the rest of the row is
                // bound as usual.
                if (actionVo == null) {
                    tvTitle.text = ""
                } else {
                    var actionName = actionVo.name
                    // Non-release builds append the workout id and action id to the name, so
                    // workout 3 and action 17 turn "Lunge" into "Lunge-3-17".
                    if (!DebugUtils.isRelease()) {
                        actionName = "${actionVo.name}-${workout.workoutId}-${actionVo.id}"
                    }
                    TdTools.setText(tvTitle, actionName)
                }
                // A unit of "s" in any case is formatted as seconds; any other unit gets an x
                // prefix, so time 12 with unit "rep" shows "x12".
                TdTools.setText(tvTime, if ("s".equals(item.unit, true)) TimeFormatUtils.formatSeconds(item.time) else "x" + item.time)

                // Posted so lineCount is read after layout: a single-line title gets 2dp of top
                // padding, and a wrapped title gets none.
                tvTitle.post {
                    if (tvTitle.lineCount > 1) {
                        tvTitle.setPadding(0, 0, 0, 0)
                    } else {
                        tvTitle.setPadding(0, DensityUtils.dp2px(itemView.context, 2f), 0, 0)
                    }
                }

                // Frames are looked up by the same action id; a missing entry passes null.
                playView.d(workout.actionFramesMap[item.actionId])

                // The divider is hidden only for positions above count: with count 5, rows 0 to 5
                // show it and row 6 onward hide it.
                dividerView.visibility =
                    if (adapterPosition > count) View.GONE
                    else View.VISIBLE

                setOnClickListener {
                    clickListener?.onItemClick(item, adapterPosition)
                }
            }
        }
    }
}
