/*
 * Binds the rows of the edit-workout list. Each row shows an exercise's name, its duration or
 * repetition count and an action preview, and it highlights new, changed or replaced entries. The
 * binder creates the holders and keeps every row's ActionPlayView in actionPreviews, so that the
 * owner's lifecycle callbacks reach all of them. On each bind it passes its current workout,
 * listeners, predicates and the replaced-position list to ActionViewHolder.bind.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import Fb.c
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.appcompat.widget.lottieplayer.LottiePlayer
import androidx.core.content.ContextCompat
import androidx.core.view.MotionEventCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import databinding.ItemEditWorkoutBinding
import extensions.clickWithDebounce
import format.DurationFormatter
import helpers.TimeUtils
import items.EditWorkoutItem
import listeners.ActionClickListener
import listeners.FrameClickListener
import listeners.TouchListener
import locale.RtlUtils
import res.R
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory

class EditWorkoutItemViewBinder(
    private val context: Context,
    private var workout: WorkoutVo?,
    private var actionClickListener: ActionClickListener<ActionListVo>?,
    private var replaceClickListener: FrameClickListener<ActionListVo>?,
    private var touchListener: TouchListener?,
    private var selectListener: ((actionVo: ActionListVo) -> Unit)?,
    private var isValueChange: (EditWorkoutItem, last: Int) -> Boolean,
    private var isNewAction: (last: Int, action: EditWorkoutItem) -> Boolean
) : c<EditWorkoutItem, EditWorkoutItemViewBinder.ActionViewHolder>(),
    DefaultLifecycleObserver {

    /**
     * Each preview inflated in k is added here and removed only in onDestroy. Recycled holders
     * keep their view and are not added again, so the list's size follows the number of created
     * holders, not the number of items.
     */
    private val actionPreviews = arrayListOf<ActionPlayView>()
    private var replacedPositions = mutableListOf<Int>()

    /**
     * Forwards this lifecycle callback to every stored preview.
     */
    override fun c(owner: LifecycleOwner) {
        actionPreviews.forEach {
            it.f()
        }
    }

    /**
     * Forwards this lifecycle callback to every stored preview.
     */
    override fun d(owner: LifecycleOwner) {
        actionPreviews.forEach {
            it.c()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        actionPreviews.forEach {
            it.a()
        }
        // Clearing the list after calling a on each preview keeps the views from being held past
        // the owner's destruction.
        actionPreviews.clear()
    }

    fun getContext(): Context {
        return context
    }

    fun getReplacedPositions(): List<Int> {
        // Returns the same list that holders receive, typed read-only, so callers see the binder's
        // own entries.
        return replacedPositions
    }

    override fun i(viewHolder: ActionViewHolder, action: EditWorkoutItem) {
        // The binder's workout is read at bind time, so after setWorkout a rebind shows the new
        // data.
        viewHolder.bind(
            action, workout, actionClickListener, touchListener,
            replaceClickListener, selectListener, isValueChange, isNewAction, replacedPositions
        )
    }


    override fun k(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ActionViewHolder {
        val itemView = ItemEditWorkoutBinding.inflate(inflater, parent, false)
        val holder = ActionViewHolder(g(), itemView)
        // Registers the new row's preview for the lifecycle forwarding above.
        actionPreviews.add(itemView.editActionPreview)
        return holder
    }

    fun setWorkout(workout: WorkoutVo?) {
        this.workout = workout
    }

    inner class ActionViewHolder(
        private val adapter: RecyclerView.Adapter<*>,
        private val binder: ItemEditWorkoutBinding,
    ) : RecyclerView.ViewHolder(binder.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(
            sixAction: EditWorkoutItem, workout: WorkoutVo?,
            actionClickListener: ActionClickListener<ActionListVo>?,
            touchListener: TouchListener?,
            replaceClickListener: FrameClickListener<ActionListVo>?,
            selectListener: ((actionVo: ActionListVo) -> Unit)?,
            checkValueChange: ((EditWorkoutItem, last: Int) -> Boolean)?,
            checkNewAction: ((last: Int, action: EditWorkoutItem) -> Boolean)?,
            replacedPosition: MutableList<Int>
        ) {
            // With no workout, the method returns before any view is changed, so a recycled row
            // keeps its old content.
            if (workout == null)
                return
            // Left swipe is enabled only for left-to-right layouts.
            binder.swipeLayout.setLeftSwipe(!RtlUtils.isRtl(itemView.context))
            val actionVo = sixAction.actionVo
            val id = actionVo.actionId
            val exerciseVo = workout.exerciseVoMap[id]
            // When the workout has no exercise for this id, only the swipe direction has been
            // updated.
            if (exerciseVo == null)
                return

            // Non-release builds prefix the action id, so id 12 named "Lunge" shows as "12 Lunge".
            val title =
                if (!AppConfig.isRelease()) "$id ${exerciseVo.name}" else exerciseVo.name
            setTitle(title, sixAction, checkNewAction)
            bindTime(sixAction, checkValueChange)
            animateSelection(replacedPosition)
            refreshPreview(workout, id)
            binder.lyContainer.clickWithDebounce {
                // The click reports adapterPosition at click time rather than at bind time, so a
                // moved row reports its current index.
                actionClickListener?.onItemClick(actionVo, adapterPosition)
            }
            binder.lySwipe.clickWithDebounce {
                actionClickListener?.onMenuClick(actionVo, adapterPosition, it)
            }
            // A press on the touch view hands this holder to the touch listener
            binder.touchView.setOnTouchListener { _, event ->
                if (MotionEventCompat.c(event) == MotionEvent.ACTION_DOWN) {
                    touchListener?.onTouchDown(this@ActionViewHolder)
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return@setOnTouchListener false
            }
            binder.lyFrame.clickWithDebounce {
                replaceClickListener?.onFrameClick(actionVo, adapterPosition)
            }
        }

        private fun animateSelection(replacedPositions: MutableList<Int>) {
            // A row whose current position is in the list flashes its background with alpha going
            // 0, 1, 0 over 700 ms. Every other row hides the background, so a recycled row does
            // not keep an earlier flash.
            if (replacedPositions.contains(bindingAdapterPosition)) {
                binder.background.visibility = View.VISIBLE
                val animator =
                    ObjectAnimator.ofFloat(binder.background, "alpha", 0f, 1f, 0f)
                animator.duration = 700
                animator.interpolator = LinearInterpolator()
                animator.start()
            } else {
                binder.background.visibility = View.GONE
            }
        }

        private fun setTitle(
            title: String, action: EditWorkoutItem, checkNewAction: ((last: Int, action: EditWorkoutItem) -> Boolean)?
        ) {
            val position = bindingAdapterPosition
            // Both branches set a color, so a recycled row that was once marked new falls back to
            // black.
            val color = if (checkNewAction != null && checkNewAction(position, action)) {
                ContextCompat.getColor(context, R.color.new_action_title)
            } else {
                Color.BLACK
            }
            binder.titleView.text = title
            binder.titleView.setTextColor(color)
        }

        private fun bindTime(action: EditWorkoutItem, checkValueChange: ((EditWorkoutItem, last: Int) -> Boolean)?) {
            val time = action.actionVo.time
            // Timed actions show a duration, the others a repetition count
            val timeText = if (TimeUtils.isTimedAction(action.actionVo)) DurationFormatter.format(time) else "x$time"
            binder.timeView.text = timeText
            // The changed-value check gets the current bound position, and the color rule is the
            // same as for the title.
            val changed = checkValueChange != null && checkValueChange(action, bindingAdapterPosition)
            binder.timeView.setTextColor(if (changed) ContextCompat.getColor(context, R.color.new_action_title) else Color.BLACK)
        }

        private fun refreshPreview(workout: WorkoutVo, id: Int) {
            ensurePlayer()
            showPreview(workout, id)
        }

        private fun ensurePlayer() {
            // A row that already has a LottiePlayer keeps it across rebinds. Otherwise a is called
            // on the view before a new player from the factory is attached.
            if (binder.editActionPreview.getPlayer() !is LottiePlayer) {
                binder.editActionPreview.a()
                binder.editActionPreview.player = LottiePlayerFactory.create(context)
            }
        }

        private fun showPreview(workout: WorkoutVo, id: Int) {
            binder.editActionPreview.visibility = View.VISIBLE
            binder.lyContainer.visibility = View.VISIBLE
            val actionFrames = workout.actionFramesMap[id]
            // When the workout has no frames for this id, the preview is made visible but keeps
            // whatever frames it had before.
            if (actionFrames != null) {
                binder.editActionPreview.d(actionFrames)
            }
        }

    }
}
