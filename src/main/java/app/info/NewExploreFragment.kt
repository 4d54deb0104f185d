package app.info

import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.mvi.AdFragment
import app.mvi.observeEffect
import adrequest.CardConfig
import com.obrobex.customplan.MyTrainingActionIntroActivity
import com.obrobex.customplan.utils.MyTrainingUtils
import config.AppConfigHolder
import experiment.Exp1125Flag
import kotlinx.coroutines.launch
import splits.training.explore.ExploreLockHelper
import feedback2.Logger
import org.jetbrains.anko.dip
import app.action3.WorkoutPlanCache
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.MyTrainingActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.NewDisSearchActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.RecentActivity
import splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data.ExploreRepository
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import app.state.ProgressState
import stats.ExploreClickRecorder
import app.theme.AppTheme
import explore.ui.DisStrings
import explore.ui.exploreScreen
import explore.viewmodel.ExploreAction
import explore.viewmodel.NavigationEvent
import explore.viewmodel.NewExploreViewModel
import workoutdata.WorkoutData

/**
 * Explore 页面（Compose 版本）
 * 使用 NewExploreViewModel、NewExploreScreen
 */
class NewExploreFragment : AdFragment() {

    private val viewModel by viewModels<NewExploreViewModel>()

    private val tracker: Exp1125Flag by lazy { Exp1125Flag.getInstance() }

    override fun getLayoutId(): Int = splits.splitstraining.dothesplits.splitsin30days.R.layout.fragment_explore_wrapper

    override fun initFragmentViews() {
        super.initFragmentViews()

        val composeView = findViewSafe(
            splits.splitstraining.dothesplits.splitsin30days.R.id.compose_view
        ) as ComposeView

        composeView.setContent {
            AppTheme {
                val state = viewModel.stateFlow.collectAsState().value
                // Keyed on isCatalogLoaded, so viewModel.strings is read only when the flag
                // changes. Until the catalog loads, the empty default strings supply the labels.
                val disStrings = remember(state.catalogLoaded) {
                    if (state.catalogLoaded) viewModel.getStrings() else DisStrings.defaults().map
                }

                exploreScreen(
                    state = state,
                    disStrings = disStrings,
                    onEvent = { viewModel.handleEvent(it) },
                    ignoreString = { moduleId ->
                        viewModel.handleEvent(ExploreAction.OnModuleShown(moduleId))
                    },
                    ignoreItem = { moduleId, position, item ->
                        viewModel.handleEvent(ExploreAction.OnContentShown(moduleId, position, item))
                    },
                )

                // Runs once when this content first composes, sending LoadData with an empty
                // argument and then OnRetry, in that order. Both run again only if the view and
                // its ComposeView are rebuilt.
                LaunchedEffect(Unit) {
                    viewModel.handleEvent(ExploreAction.LoadData(""))
                    viewModel.handleEvent(ExploreAction.OnRetry)
                }
            }
        }

        ExploreClickRecorder.setNewFlag(context, false)

        observeEffects()
    }

    // observe effect

    private fun observeEffects() {
        // Observed with viewLifecycleOwner, so effects are not delivered after the view is
        // destroyed.
        viewModel.effects.observeEffect(viewLifecycleOwner) { effect ->
            when (effect) {
                // These effects open the search, custom plan and recent list screens, whatever
                // their names suggest.
                NavigationEvent.NavigateToCatalog -> openSearch()
                NavigationEvent.NavigateBack -> openCustomPlan()
                NavigationEvent.NavigateHome -> openRecentViewAll()
                is NavigationEvent.NavigateToWorkout -> openWorkout(effect)
                is NavigationEvent.NavigateToWorkoutList -> openWorkoutList(effect)
                is NavigationEvent.NavigateRecentWorkout -> openRecentCard(effect.workoutData)
            }
        }
    }

    private fun openRecentViewAll() {
        val context = context ?: return
        if (!isAdded) return

        AppEventSender.logEvent("recent_viewall_click")

        val recentIntent = Intent(context, RecentActivity::class.java)
        context.startActivity(recentIntent)
    }

    private fun openSearch() {
        if (!isAdded) return
        AppEventSender.sendEvent("search_click", "")
        activity?.let {
            // If starting the search screen throws, the trace is printed and the tap does nothing.
            try {
                NewDisSearchActivity.start(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun openWorkout(event: NavigationEvent.NavigateToWorkout) {
        if (!isAdded) return

        // A single workout click is recorded with workoutListId 0.
        logWorkoutClick(
            moduleId = event.moduleId,
            position = event.position,
            workoutId = event.workoutId,
            workoutListId = 0L
        )

        val workoutId = event.workoutId

        AppEventSender.sendEvent("dis_workout_click", workoutId.toString())

        val action = viewModel.getWorkoutById(event.workoutId)
        if (action != null) {
            AppUtils.launchWorkout(activity, action)
            return
        }

        // On a cache miss the workout is loaded in the view's lifecycle scope, so leaving the view
        // cancels the load. A null result ends the tap with no launch and no message.
        viewLifecycleOwner.lifecycleScope.launch {
            val ctx = context ?: return@launch
            val loaded = ExploreRepository.fetchWorkoutData(ctx, event.workoutId) ?: return@launch
            // isAdded is checked again after the suspending load, so the launch happens only if it
            // still holds when the data arrives.
            if (!isAdded) return@launch
            AppUtils.launchWorkout(activity, loaded)
        }
    }

    private fun openWorkoutList(event: NavigationEvent.NavigateToWorkoutList) {
        if (!isAdded) return

        // A list click is recorded with workoutId 0.
        logWorkoutClick(
            moduleId = event.moduleId,
            position = event.position,
            workoutId = 0,
            workoutListId = event.workoutListId
        )

        AppEventSender.sendEvent(
            "dis_workout_click",
            AnalyticsLabels.getWorkoutTypeName(event.workoutListId)
        )
        AppEventSender.sendExperimentEvent(
            tracker,
            "dis_topics_click",
            label = AnalyticsLabels.getWorkoutTypeName(event.workoutListId)
        )

        val infoId = event.workoutListId

        val info = viewModel.getInfoById(infoId)
        if (info != null) {
            splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity.start(activity, info)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val ctx = context ?: return@launch
            val loaded = ExploreRepository.fetchWorkoutListData(ctx, event.workoutListId) ?: return@launch
            // isAdded is checked again after the suspending load, as in openWorkout.
            if (!isAdded) return@launch
            splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity.start(activity, loaded)
        }
    }

    private fun trackTabShow() {
        AppEventSender.logEvent("dis_tab_show")
        // While ProgressState.isPaused is set, one more event goes out before the first-show
        // event.
        if (ProgressState.isPaused()) {
            AppEventSender.logEvent("dis_1st_show_new")
        }
        AppEventSender.sendFirstEvent("dis_1st_show", "", "1119_dis_1st_show")
        AppEventSender.sendExperimentEvent(tracker, "dis_tab_show")
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        trackTabShow()
    }

    private fun logWorkoutClick(moduleId: String, position: Int, workoutId: Long, workoutListId: Long) {
        val context = context ?: return
        // A moduleId that is not an integer records neither the module click nor the content
        // click.
        moduleId.toIntOrNull()?.let {
            ExploreClickRecorder.recordModuleClick(context, it)
            ExploreClickRecorder.recordContentClick(
                context,
                it,
                position,
                workoutId,
                workoutListId
            )
        }
    }

    private fun openCustomPlan() {
        if (!isAdded) return

        AppEventSender.sendEvent("custom_click", "")
        // Purchased users get a fresh CardConfig before the custom plan screen opens.
        if (PurchaseHelper.isPurchased(activity)) {
            AppConfigHolder.getInstance().cardConfig = CardConfig()
        }
        val intent = Intent(context, MyTrainingActivity::class.java)
        startActivity(intent)
    }

    private fun openRecentCard(
        workout: WorkoutData
    ) {
        val context = context ?: return
        if (!isAdded) return
        val activity = activity ?: return
        Logger.log("[DayClick] RecentCard: workoutId=" + workout.workoutId + ", day=" + workout.day)
        // Three paths depend on workoutId: none-type opens a custom plan by day, builtin-type
        // opens the indexed day of a plan, and anything else launches the workout as given.
        if (ExploreLockHelper.isNoneType(workout.workoutId)) {
            // If no plan is found, only a toast shows, raised 80dp from the bottom.
            if (MyTrainingUtils.getPlan(context, workout.day) == null) {
                val toast = Toast.makeText(
                    context,
                    splits.splitstraining.dothesplits.splitsin30days.R.string.custom_plan_not_found,
                    Toast.LENGTH_LONG,
                )
                toast.setGravity(Gravity.BOTTOM, 0, context.dip(80f))
                toast.show()
            } else {
                // The return intent and the card config are set before the intro launches.
                AppConfigHolder.getInstance().returnIntent =
                    Intent(context.applicationContext, HomeActivity::class.java)
                if (PurchaseHelper.isPurchased(context)) {
                    AppConfigHolder.getInstance().cardConfig =
                        CardConfig()
                }
                AppEventSender.sendEvent("recent_click", "custom")
                MyTrainingActionIntroActivity.launch(context, workout.day)
            }
        } else if (ExploreLockHelper.isBuiltinType(workout.workoutId)) {
            // The day title is set on a copy, so the WorkoutData carried by the effect is not
            // changed.
            val fakeWorkout = WorkoutData()
            fakeWorkout.copyFrom(workout)
            fakeWorkout.setDayTitle(
                ExploreLockHelper.getDayTitle(
                    context,
                    fakeWorkout.day
                )
            )
            val workoutVos = WorkoutPlanCache.loadDayVos(
                context,
                workout.workoutId,
                false
            )
            // If no day plans load, the method returns before sending the click event.
            if (workoutVos.isEmpty()) {
                return
            }
            AppEventSender.sendEvent(
                "recent_click",
                AnalyticsLabels.getPlanTypeTag(fakeWorkout.workoutId) + "_d" + (fakeWorkout.day + 1)
            )
            val dayVo = workoutVos[fakeWorkout.day]
            // A day with no exercises opens the rest intro, and any other day launches the
            // workout.
            if (dayVo.dayList.isEmpty()) {
                Logger.log("[DayIntro] RecentCard->Rest: workoutId=" + fakeWorkout.workoutId + ", day=" + fakeWorkout.day)
                LWActionIntroRestActivity.start(
                    activity,
                    fakeWorkout
                )
            } else {
                AppUtils.launchWorkout(
                    activity,
                    fakeWorkout
                )
            }
        } else {
            AppEventSender.sendEvent("recent_click", workout.workoutId.toString())
            AppUtils.launchWorkout(activity, workout)
        }
    }


    companion object {
        fun newInstance(): NewExploreFragment = NewExploreFragment()
    }

    override fun onResume() {
        super.onResume()
        // OnStop reaches the view model only while isAdded holds.
        if (isAdded) {
            viewModel.handleEvent(ExploreAction.OnStop)
        }
    }

    /**
     * Only "REFRESH_HOME" is handled, and it must match the name listed in getEvents.
     */
    override fun onEvent(event: String, vararg args: Any) {
        when (event) {
            "REFRESH_HOME" -> {
                if (isAdded) {
                    viewModel.handleEvent(ExploreAction.OnPullRefresh)
                }
            }
        }
    }

    override fun getEvents(): Array<String> {
        return arrayOf("REFRESH_HOME")
    }
}
