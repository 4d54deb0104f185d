package splits.splitstraining.dothesplits.splitsin30days.editplan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.lottieplayer.LottiePlayer
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.mvi.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import me.drakeet.multitype.MultiTypeAdapter
import config.AppConfig
import app.ui.binding.ExercisesListBinding
import extensions.applySpans
import extensions.hideKeyboard
import extensions.highlightMatches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.exercise.dialog.ExerciseInfoDialogFragment
import app.mvi.observeEffect
import app.mvi.observeState
import listener.ActionItemListener
import logging.Logger
import screen.ScreenSetup
import app.exercise.replace.HeaderAdapter
import app.exercise.replace.HeaderItem
import app.exercise.replace.RecentActionStore
import app.exercise.replace.ReplaceActionItem
import app.exercise.replace.ReplaceExerciseAdapter
import app.exercise.replace.ReplaceExerciseState
import app.exercise.replace.WorkoutCache
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.FeedbackActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.FixedLinearLayoutManager
import splits.splitstraining.dothesplits.splitsin30days.views.StickyHeaderDecoration
import extensions.clickWithDebounce
import theme.ThemeSetup
import model.ExerciseInfoParams
import java.util.regex.Pattern

class ReplaceExerciseActivity : BaseActivity() {

    companion object {
        fun startForResult(activity: Activity, actionId: Int, requestCode: Int) {
            val intent = Intent(activity, ReplaceExerciseActivity::class.java)
            intent.putExtra("action_id", actionId)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit)
        }
    }

    private val TAG = "ReplaceExerciseActivity"
    private val vb by viewBinding(ExercisesListBinding::bind)
    private val viewModel: ReplaceExerciseViewModel by viewModels()
    private val adapter = MultiTypeAdapter()
    /**
     * Falls back to -1 when the intent or the extra is missing, and initView closes the screen for
     * any negative id.
     */
    private val actionId by lazy { intent?.getIntExtra("action_id", -1) ?: -1 }
    private val replaceAdapter by lazy {
        ReplaceExerciseAdapter(
            viewModel.workoutVo.value,
            object : ActionItemListener<ActionListVo> {
                override fun onItemViewClick(item: ActionListVo, position: Int, view: View) {
                    // A position of -1 means the row has no adapter position any more, so the tap on
                    // the row's info part is dropped.
                    if (position == -1) return
                    onActionLongClicked(item)
                }

                override fun onItemClick(item: ActionListVo, position: Int) {
                    onActionClicked(item)
                }
            },
            { actionId -> isActionChecked(actionId) }
        )
    }

    override fun initView() {
        // The base class runs initView before onPreInit, and the candidate rows need the workout
        // built here, so the screen's action is handed to the view model first.
        viewModel.handleEvent(EditPlanEvent.ActionSelected(actionId))
        // Without a usable id there is nothing to replace, so the screen closes before any view
        // setup, analytics or listeners.
        if (actionId < 0) {
            finish()
            return
        }
        ThemeSetup.setUp(this)
        ScreenSetup.setUp(this)
        AppEventSender.sendEvent("exercise_replace_show")
        WindowInsetsHelper.applyInsetPadding(vb.cardLayout, false)
        ScreenSetup.apply(this)
        loadExerciseInfo()
        setupRecycler()
        setupSearch()
        setupClicks()
        initSearchText()
    }

    // 监听 touch 事件，实现点击空白区域隐藏键盘
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so one gesture hides the keyboard at most once; the event
        // always goes on to super so the touched view still gets it.
        if (ev.action == MotionEvent.ACTION_DOWN && shouldHideKeyboard(currentFocus, ev)) {
            currentFocus?.let {
                it.hideKeyboard()
                it.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this, false)
        return layoutInflater.inflate(R.layout.exercises_list, null)
    }

    override fun getScreenName() = TAG

    override fun initListeners() {}

    override fun initData() {

        lifecycleScope.launch {
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                // distinctUntilChanged keeps unrelated state changes, such as selection, from
                // rebuilding and re-highlighting the whole list.
                val adapterList = viewModel.getStateFlow().map { it.candidates }.distinctUntilChanged()
                combine(
                    adapterList,
                    viewModel.getStateFlow().map { it.query }.distinctUntilChanged()
                ) { candidates, query ->
                    if (!AppConfig.isRelease()) {
                        Logger.tag(TAG)
                            .d("initData: candidates and query changed, size = ${candidates.size}, query = $query")
                    }
                    // A null query gives a null pattern. Regex.escape makes the text match
                    // literally, so "a.b" does not match "axb", and case is ignored.
                    val pattern = query?.let {
                        Pattern.compile(
                            Regex.escape(it),
                            Pattern.CASE_INSENSITIVE
                        )
                    }
                    val color = ContextCompat.getColor(applicationContext, R.color.highlight_text)
                    candidates.map { interface_adapter ->
                        if (interface_adapter is ReplaceActionItem) {
                            // An id missing from the exercise map gives an empty title rather than
                            // a crash.
                            val actionName =
                                viewModel.workoutVo?.value?.exerciseVoMap?.get(interface_adapter.action.actionId)?.name
                                    ?: ""

                            // Non-release builds prefix the id, e.g. "[12]Lunge", and highlighting
                            // runs on that string, so typing "12" also marks the prefix.
                            val newName =
                                if (!AppConfig.isRelease()) "[${interface_adapter.action.actionId}]$actionName".highlightMatches(
                                    pattern,
                                    color
                                ) else actionName.highlightMatches(
                                    pattern,
                                    color
                                )
                            // copy yields a new item, so the later distinctUntilChanged sees the
                            // changed title.
                            interface_adapter.copy(highlightText = newName)
                        } else {
                            interface_adapter
                        }
                    }
                }.flowOn(Dispatchers.Default)
                    .distinctUntilChanged()
                    .collectLatest { list ->
                        val value = viewModel.getStateFlow().value
                        // The empty view appears only when a filter or query is active; an empty
                        // list with no filter shows nothing.
                        val hasFilter = value.selectedFocusAreaIdList.isNotEmpty() || !value.query.isNullOrEmpty()
                        vb.infoLayout.isVisible = list.isEmpty() && hasFilter
                        adapter.items = list
                        adapter.notifyDataSetChanged()
                        if (!AppConfig.isRelease()) {
                            Logger.tag(TAG)
                                .d("initData: exerciseAdapter changed, size = ${list.size}\uff0chasFilter = $hasFilter")
                        }
                    }
            }
        }

        viewModel.getStateFlow().observeState(this, ReplaceExerciseState::selectedAction) {
            if (!AppConfig.isRelease()) {
                Logger.tag(TAG).d("initData: selectedAction = $it")
            }
            // The replace badge is shown only while an action is selected; onReplaceClicked also
            // returns early without one.
            vb.badgeText.isVisible = it != null
        }
        viewModel.getStateFlow().observeState(this, ReplaceExerciseState::query) {
            if (!AppConfig.isRelease()) {
                Logger.tag(TAG).d("initData: query = $it")
            }
            it?.let {
                // submit=false writes the text back from state without firing onQueryTextSubmit,
                // so the keyboard is not hidden.
                vb.searchView.setQuery(it, false)
            }
        }
        viewModel.getEffects().observeEffect(this) { effect ->
            when (effect) {
                is EditPlanState.ActionChange -> {
                    // Both the new id and, if different, the previous id are collected, so the old
                    // check mark clears and the new one appears; a repeated id is redrawn once.
                    var changedActionIds = mutableListOf(effect.currentActionId)
                    if (effect.lastActionId != null && effect.lastActionId != effect.currentActionId) {
                        changedActionIds.add(effect.lastActionId)
                    }
                    try {
                        // 这里只更新被修改的 item，避免不必要的刷新
                        changedActionIds.forEach { actionId ->
                            viewModel.getStateFlow().value.candidates.forEachIndexed { index, adapterItem ->
                                if (adapterItem is ReplaceActionItem) {
                                    if (adapterItem.action.actionId == actionId) {
                                        // The "checked" payload reaches the binder, so it can
                                        // update only the check state instead of rebinding the
                                        // row.
                                        adapter.notifyItemChanged(index, "checked")
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }


    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(), pairing the close animation with the open animation set in
        // startForResult.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }

    private fun finishWithResult(actionId: Int) {
        val intent = Intent()
        intent.putExtra("action_id", actionId)
        // Callers must check for result code 1000, not RESULT_OK, and read "action_id" for the new
        // id.
        setResult(1000, intent)
        finish()
    }

    private fun setupClicks() {
        vb.root.clickWithDebounce {
            finish()
        }
        // The empty listener consumes taps on the card, so they never reach the root, whose click
        // closes the screen.
        vb.cardLayout.clickWithDebounce {}
        vb.arrowImage.clickWithDebounce { finish() }
        vb.badgeText.clickWithDebounce { onReplaceClicked() }
    }

    private fun initSearchText() {
        val hint = getString(R.string.replace_search_hint)

        // The <u>…</u> part of the hint becomes an underlined link that opens feedback.
        vb.levelText.text = hint.applySpans(
            ContextCompat.getColor(this, R.color.link_text),
            "<u>",
            "</u>",
            underline = true
        ) {
            onFeedbackClicked(this)
        }
        // Clickable spans need LinkMovementMethod to receive taps.
        vb.levelText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupRecycler() {
        vb.exercisesList.apply {
            layoutManager = FixedLinearLayoutManager(this@ReplaceExerciseActivity)
            this.adapter = this@ReplaceExerciseActivity.adapter
            this.addItemDecoration(
                StickyHeaderDecoration(
                    this,
                    false
                ) { position ->
                    this@ReplaceExerciseActivity.adapter.items[position] is HeaderItem
                }
            )

            // replaceAdapter is lazy, so this first access builds it with whatever workoutVo holds
            // at this moment.
            lifecycle.addObserver(replaceAdapter)
            this@ReplaceExerciseActivity.adapter.register(ReplaceActionItem::class.java, replaceAdapter)
            this@ReplaceExerciseActivity.adapter.register(HeaderItem::class.java, HeaderAdapter())
        }
    }

    private fun setupSearch() {
        vb.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {

                // A null text reports the event as not handled and dispatches nothing.
                return newText?.let {
                    if (!AppConfig.isRelease()) {
                        Logger.tag(TAG).d("onQueryTextChange: newText = $newText")
                    }
                    viewModel.handleEvent(EditPlanEvent.QueryChanged(newText))
                    true
                } ?: false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Blank submits are ignored; otherwise the keyboard hides and the query is
                // dispatched as on a text change.
                return if (query.isNullOrBlank()) {
                    false
                } else {
                    if (!AppConfig.isRelease()) {
                        Logger.tag(TAG).d("onQueryTextSubmit: query = $query")
                    }
                    currentFocus?.hideKeyboard()
                    viewModel.handleEvent(EditPlanEvent.QueryChanged(query))
                    true
                }
            }
        })
    }

    private fun loadExerciseInfo() {
        val workout = WorkoutCache.getWorkout()
        val actionId = actionId
        val actionListVo = workout.dataList.firstOrNull { it.actionId == actionId }
        val exerciseVo = workout.exerciseVoMap[actionId]
        // If either the action or its exercise data is missing, the title and animation are left
        // unset.
        if (actionListVo == null || exerciseVo == null) return
        vb.titleText.text = getString(R.string.replace_title, exerciseVo.name)
        applyPlayerIfNeeded()
        val actionFrames = workout.actionFramesMap[actionId]
        // Frames are optional; without them the player is set up but given nothing to play.
        if (actionFrames != null) {
            vb.actionPlayView.setActionFrames(actionFrames)
        }
    }

    private fun shouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v == null) return false  // 没有焦点时不隐藏键盘
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Comparisons are strict, so a touch exactly on an edge counts as outside. For a field
            // at left 40 and width 200, x from 41 to 239 keeps the keyboard.
            return if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                false  // 如果触摸点在输入框内，则不隐藏键盘
            } else {
                true  // 如果点击在外部，隐藏键盘
            }
        }
        // Focus on anything other than an EditText never hides the keyboard.
        return false
    }

    // 判断当前项是否被选中
    private fun isActionChecked(actionId: Int): Boolean {
        val selectedAction = viewModel.getStateFlow().value.selectedAction
        return selectedAction != null && selectedAction.actionId == actionId
    }

    // 处理动作点击事件
    private fun onActionClicked(interface_adapter: ActionListVo) {
        // Only id, time and unit are copied into a fresh object, so the state does not hold the
        // adapter's instance.
        val actionListVo = ActionListVo().apply {
            this.actionId = interface_adapter.actionId
            this.time = interface_adapter.time
            this.unit = interface_adapter.unit
        }
        viewModel.handleEvent(EditPlanEvent.ActionListLoaded(actionListVo))  // 通知 ViewModel
    }

    private fun onActionLongClicked(interface_adapter: ActionListVo) {
        try {
            // Returns only when the workout or its list is null; an id not in the list gives -1,
            // which is passed on.
            val position = viewModel.workoutVo?.value?.dataList
                ?.indexOfFirst { it.actionId == interface_adapter.actionId } ?: return
            try {
                showExerciseInfo(this, viewModel.workoutVo.value, position)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onReplaceClicked() {
        val selectedAction = viewModel.getStateFlow().value.selectedAction ?: return
        AppEventSender.sendEvent("exercise_replace_click")
        val newActionId = selectedAction.actionId

        // finish() does not stop this method, so the recent-action record is still written after
        // the result is set.
        finishWithResult(newActionId)
        RecentActionStore.recordAction(actionId, newActionId)
    }

    private fun applyPlayerIfNeeded() {
        // An existing LottiePlayer is kept; any other player, or none, is replaced with a new one.
        val playerValid = LottiePlayer::class.java.isInstance(vb.actionPlayView.player)

        if (!playerValid) {
            vb.actionPlayView.stop()
            vb.actionPlayView.player =
                LottiePlayerFactory.createPlayer(
                    this
                )
        }
    }


    private fun onFeedbackClicked(activity: Activity) {
        FeedbackActivity.start(activity)
    }


}

/** The exercise-info sheet over the workout's actions, opened at position. */
internal fun showExerciseInfo(activity: AppCompatActivity, workout: WorkoutVo?, position: Int) {
    val list = workout?.dataList?.map { ExerciseInfoParams().apply { actionId = it.actionId; time = it.time; unit = it.unit } } ?: return
    ExerciseInfoDialogFragment.newInstance(ArrayList(list), position, false, 1, false)
        .show(activity.supportFragmentManager, "DialogExerciseInfo")
}
