/*
 * Lists the actions of a workout, each row with its name, a repetition count or duration, an
 * animated preview and a done mark. Every created holder gets its own player, and its
 * ActionPlayView is kept in playViews so that lifecycle events resume, pause or stop all previews
 * together; the adapter must be added as an observer for these to run. Rows show full data only
 * when both actionMap and the workout's frame map exist, otherwise a numbered placeholder. workout
 * and actionMap are public vars and take effect at the next bind.
 */
package app.daylist

import config.AppConfig
import adapter.BaseRecyclerAdapter
import listener.ActionItemListener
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
import app.ids.AppResources.ResourceIds
import app.ids.AppResources.ViewIds
import com.cylalor.thirtydaylib.utils.TdTools
import util.DimensionUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory

class WorkoutActionListAdapter(
    private val context: Context,
    private val layoutRes: Int,
    var workout: WorkoutVo,
    var actionMap: Map<Int, ActionVo>?,
    private val repeatCount: Int,
    private val listener: ActionItemListener<ActionListVo>?
) : BaseRecyclerAdapter<ActionListVo, WorkoutActionListAdapter.ViewHolder>(),
    LifecycleObserver {

    /**
     * Grows by one per created holder, not per item, and is emptied only in destroy.
     */
    private val playViews = mutableListOf<ActionPlayView>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(inflater.inflate(layoutRes, parent, false))
        viewHolder.actionPlayView?.let { playViews += it }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, data: ActionListVo) {
        holder.bind(data, workout, actionMap, repeatCount, listener)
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
        playViews.forEach { it.stop() }
        // Cleared after stop(), so a later ON_DESTROY does not repeat it on the same views.
        playViews.clear()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder builds a Lottie player once at creation; bind reaches the same view again
         * through its id.
         */
        val actionPlayView: ActionPlayView = itemView.findViewById<ActionPlayView>(ViewIds.actionPlayView)!!.apply {
            player = LottiePlayerFactory.createPlayer(itemView.context)
        }

        fun bind(
            vo: ActionListVo,
            workout: WorkoutVo,
            actionMap: Map<Int, ActionVo>?,
            repeatCount: Int,
            listener: ActionItemListener<ActionListVo>?
        ) {
            val tvTitle = itemView.findViewById<TextView>(ViewIds.tvActionName)!!
            val tvTime = itemView.findViewById<TextView>(ViewIds.tvActionTime)!!
            val apvContent = itemView.findViewById<ActionPlayView>(ViewIds.actionPlayView)!!
            val view = itemView.findViewById<View>(ViewIds.viewDoneMark)!!

            if (actionMap != null && workout.actionFramesMap != null) {
                tvTime.visibility = View.VISIBLE
                apvContent.visibility = View.VISIBLE

                // An actionId absent from actionMap leaves title, time, frames and click listener
                // as any earlier bind set them, while time and preview stay visible.
                actionMap[vo.actionId]?.let { actionVo ->
                    // Outside release mode the workout and action ids are shown with the name
                    val upperSuffix = if (!AppConfig.isReleaseMode()) {
                        "${actionVo.name}-${workout.workoutId}-${actionVo.id}"
                    } else {
                        actionVo.name
                    }
                    TdTools.setTextOrEmpty(tvTitle, upperSuffix)
                    val timeText = "x${vo.time}"
                    // Unit "s", in any letter case, is formatted by AppUtils.formatSeconds; any
                    // other unit shows as a count, e.g. time 12 gives x12.
                    TdTools.setTextOrEmpty(
                        tvTime,
                        if ("s".equals(vo.unit, true)) AppUtils.formatSeconds(vo.time) else timeText
                    )

                    // Posted so that lineCount is read after layout: a wrapped title gets no top
                    // padding, a single line gets 2dp.
                    tvTitle.post {
                        if (tvTitle.lineCount > 1) {
                            tvTitle.setPadding(0, 0, 0, 0)
                        } else {
                            tvTitle.setPadding(0, DimensionUtils.dpToPx(itemView.context, 2f), 0, 0)
                        }
                    }

                    apvContent.setActionFrames(workout.actionFramesMap[vo.actionId])
                    // Rows at positions up to repeatCount show the done mark: repeatCount 2 marks
                    // positions 0, 1 and 2 and hides it from position 3 on.
                    view.visibility = if (adapterPosition > repeatCount) View.GONE else View.VISIBLE
                    // adapterPosition is read when the row is tapped, so the listener gets the
                    // row's position at that moment rather than at bind.
                    itemView.setOnClickListener { listener?.onItemClick(vo, adapterPosition) }
                }
            } else {
                // The position read at bind is shown as is, so the first row reads as the label
                // followed by 0.
                tvTitle.text = "${itemView.context.getString(ResourceIds.actionLabel)} $adapterPosition"
                tvTime.visibility = View.GONE
                apvContent.visibility = View.GONE
                itemView.setOnClickListener { listener?.onItemClick(vo, adapterPosition) }
            }
        }
    }
}
