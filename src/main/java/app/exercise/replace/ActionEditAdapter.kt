/*
 * Shows each workout action as a swipeable row with a title, a duration or repetition count, an
 * animated preview and several tap targets, and hands taps to the supplied listeners.
 * onBindViewHolder passes the current workout, listeners, checks and replacedPositions into the
 * holder's bind. bind looks up the action's exercise in the workout and fills the row through
 * bindTitle, bindTime, bindBackground and bindPreview. Every preview view that is created is kept
 * in previewViews, so the adapter, as a lifecycle observer, resumes, pauses and finally stops them
 * along with its owner.
 */
package app.exercise.replace

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.appcompat.widget.lottieplayer.LottiePlayer
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import app.prinozo.FineAdjustCalculator
import app.ids.ColorIds
import app.ui.binding.SwipeMenuItemBinding
import config.AppConfig
import com.cylalor.thirtydaylib.utils.DeviceUtils
import datetime.formatMinutes
import extensions.isTimeBased
import extensions.clickWithDebounce
import listener.ActionItemListener
import listeners.ActionSelectListener
import listeners.SwipeTouchListener
import adapter.BaseRecyclerAdapter
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustRecord
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory

/**
 * Action list adapter for workout editing.
 */
class ActionEditAdapter(
    val context: Context,
    private var workout: WorkoutVo?,
    private var itemListener: ActionItemListener<ActionListVo>?,
    private var frameListener: ActionSelectListener<ActionListVo>?,
    private var swipeListener: SwipeTouchListener?,
    private var changeListener: ((ActionListVo) -> Unit)?,
    private var isValueChange: (ActionListEntry, Int) -> Boolean,
    private var isNewAction: (Int, ActionListEntry) -> Boolean,
    private val displayRecords: List<FineAdjustRecord>
) : BaseRecyclerAdapter<ActionListEntry, ActionEditAdapter.ActionViewHolder>(),
    DefaultLifecycleObserver {

    /**
     * One entry per created holder, added in onCreateViewHolder and dropped only in onDestroy;
     * rebinding a recycled holder does not add its view again.
     */
    private val previewViews = mutableListOf<ActionPlayView>()
    /**
     * Positions whose rows flash the separator when bound; bindBackground compares them with
     * bindingAdapterPosition.
     */
    val replacedPositions = mutableListOf<Int>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        val binding = SwipeMenuItemBinding.inflate(inflater, parent, false)
        val holder = ActionViewHolder(adapter, binding)
        // Registering here rather than in bind keeps each preview view in the list exactly once.
        previewViews.add(binding.actionPlayView)
        return holder
    }

    override fun onBindViewHolder(viewHolder: ActionViewHolder, action: ActionListEntry) {
        viewHolder.bind(
            sixAction = action,
            vo = workout,
            itemListener = itemListener,
            swipeListener = swipeListener,
            frameListener = frameListener,
            changeListener = changeListener,
            valueChangeCheck = isValueChange,
            newActionCheck = isNewAction,
            replacedPosition = replacedPositions
        )
    }

    /**
     * Only swaps the reference and notifies nothing, so rows already on screen keep the old
     * workout until they are bound again.
     */
    fun setWorkout(vo: WorkoutVo?) {
        this.workout = vo
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resume and pause reach every preview view ever created, including views in holders that
        // are currently off screen.
        previewViews.forEach { it.resume() }
    }

    override fun onPause(owner: LifecycleOwner) {
        previewViews.forEach { it.pause() }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After the clear, later lifecycle calls reach no views until new holders are created.
        previewViews.forEach { it.stop() }
        previewViews.clear()
    }

    inner class ActionViewHolder(
        private val adapter: RecyclerView.Adapter<*>,
        private val binder: SwipeMenuItemBinding
    ) : RecyclerView.ViewHolder(binder.root) {

        /**
         * Installs a player from LottiePlayerFactory only when the current one is not a
         * LottiePlayer, stopping the old player first, so rebinding a holder reuses its player.
         */
        private fun ensurePlayer() {
            if (binder.actionPlayView.player !is LottiePlayer) {
                binder.actionPlayView.stop()
                binder.actionPlayView.player = LottiePlayerFactory.createPlayer(context)
            }
        }

        private fun showPreview(vo: WorkoutVo, actionId: Int) {
            binder.actionPlayView.isVisible = true
            binder.contentLayout.isVisible = true
            // When the workout has no frames for this id, the view is still shown and keeps
            // whatever frames it was last given.
            vo.actionFramesMap[actionId]?.let(binder.actionPlayView::setActionFrames)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(
            sixAction: ActionListEntry,
            vo: WorkoutVo?,
            itemListener: ActionItemListener<ActionListVo>?,
            swipeListener: SwipeTouchListener?,
            frameListener: ActionSelectListener<ActionListVo>?,
            changeListener: ((ActionListVo) -> Unit)?,
            valueChangeCheck: ((ActionListEntry, Int) -> Boolean)?,
            newActionCheck: ((Int, ActionListEntry) -> Boolean)?,
            replacedPosition: List<Int>
        ) {
            // With no workout, or (below) no exercise entry for the action id, the row keeps its
            // previous contents and listeners.
            vo ?: return
            // Left swipe is enabled only in left-to-right layouts.
            binder.swipeMenuContent.setLeftSwipe(!DeviceUtils.isRtl(itemView.context))

            val actionListVo = sixAction.actionListVo
            val actionId = actionListVo.actionId
            val actionVo = vo.exerciseVoMap[actionId] ?: return
            // Non-release builds prefix the id: id 12 with name "Lunge" shows "12 Lunge".
            val titleValue = if (!AppConfig.isRelease()) "$actionId ${actionVo.name}" else actionVo.name

            bindTitle(titleValue, sixAction, newActionCheck)
            bindTime(sixAction, valueChangeCheck)
            bindBackground(replacedPosition)
            bindPreview(vo, actionId)

            // adapterPosition is read at tap time rather than bind time, so taps report the row's
            // current position even after it has moved.
            binder.contentLayout.clickWithDebounce { view ->
                itemListener?.onItemClick(actionListVo, adapterPosition)
            }
            binder.leftPanel.clickWithDebounce { view ->
                itemListener?.onItemViewClick(actionListVo, adapterPosition, view)
            }
            // Reports only the press-down to the swipe listener; returning false leaves the rest
            // of the gesture to other handlers.
            binder.rightPanel.setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    swipeListener?.onTouchDown(this@ActionViewHolder)
                }
                false
            }
            binder.leftFrame.clickWithDebounce { view ->
                frameListener?.removeActionCallback(actionListVo, adapterPosition)
            }
        }

        private fun bindTitle(
            title: String,
            sixAction: ActionListEntry,
            newActionCheck: ((Int, ActionListEntry) -> Boolean)?
        ) {
            // The highlight colour is used only when the check returns true; a null check or false
            // gives black.
            val isNew = newActionCheck?.invoke(bindingAdapterPosition, sixAction) == true
            val textColor = if (isNew) {
                ContextCompat.getColor(context, ColorIds.newActionTitle)
            } else {
                Color.BLACK
            }
            binder.titleText.text = title
            binder.titleText.setTextColor(textColor)
        }

        private fun bindPreview(vo: WorkoutVo, actionId: Int) {
            ensurePlayer()
            showPreview(vo, actionId)
        }

        private fun bindTime(
            sixAction: ActionListEntry,
            valueChangeCheck: ((ActionListEntry, Int) -> Boolean)?
        ) {
            val actionListVo = sixAction.actionListVo
            // Time-based actions show their time adjusted by displayRecords and formatted as
            // minutes; other actions show a count, so time 15 becomes "x15".
            val timeText = if (actionListVo.isTimeBased) {
                val adjusted = FineAdjustCalculator.applyRecords(actionListVo.time, displayRecords)
                adjusted.formatMinutes()
            } else {
                "x" + actionListVo.time
            }
            binder.subtitleText.text = timeText
            // The same highlight colour marks a value the caller reports as changed at this
            // position.
            val changed = valueChangeCheck?.invoke(sixAction, bindingAdapterPosition) == true
            binder.subtitleText.setTextColor(if (changed) ContextCompat.getColor(context, ColorIds.newActionTitle) else Color.BLACK)
        }

        private fun bindBackground(replacedPosition: List<Int>) {
            if (replacedPosition.contains(bindingAdapterPosition)) {
                binder.separatorView.isVisible = true
                // Fades 0 to 1 to 0 over 700 ms, so the separator ends up visible but fully
                // transparent.
                val animator = ObjectAnimator.ofFloat(binder.separatorView, "alpha", 0f, 1f, 0f).apply {
                    duration = 700L
                    interpolator = LinearInterpolator()
                }
                animator.start()
            } else {
                // The else branch also hides a separator left visible by an earlier bind of a
                // recycled holder.
                binder.separatorView.isGone = true
            }
        }
    }
}
