/*
 * Shows a 30-day workout plan as a scrolling list, with a collapsing header, a difficulty picker,
 * a streak badge, a help tip and a banner ad. The view is built in a fixed order: onViewCreated
 * binds the views, then the base class calls initView, which creates dayItemDataProvider and then
 * the list adapter. After that, refreshPlan keeps things current. It runs on resume, on difficulty
 * changes, on reset, on reminder and "REFRESH_HOME" events, and when the feel card hides. Each
 * refresh rebuilds the shared items list from the provider, redraws the list, scrolls to the next
 * day and updates the streak view. Analytics events are sent on stop, on clicks and when the reset
 * row first comes into view.
 */
package app.info

import ads.AdInitializer
import ads2.AdConfig
import ads2.Day30BannerAd
import adapter.RecyclerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.data.vo.DayVo
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import ads.BannerAd
import base.BaseFragment
import adrequest.CardConfig
import com.google.android.material.appbar.AppBarLayout
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import datetime.daysBetween
import app.daylist.BaseDayAdapter
import app.daylist.ClickableItemAdapter
import app.daylist.DayAdapter
import app.daylist.DaySelectAdapter
import app.daylist.DaySingleton
import app.daylist.RestDayAdapter
import app.daylist.VisibilityListener
import dialog.DialogHelper
import app.workout.ui.OnLevelSelectedListener
import app.workout.ui.TabHolder
import events.ReminderChangedEvent
import experiment.Exp1125ConfigStore
import experiment.Exp1125Flag
import experiment.Exp1126Flag
import extensions.statusBarHeight
import feedback2.Logger
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ActionItemListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.datetime.AppPreferences
import thirtyday.progress.DayDataSource
import thirtyday.progress.NextDayHelper
import review.ReviewHelper
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.adapter.provider.DefaultDayItemDataProvider
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityTracker
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.EventType
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.formatStreakCount
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo
import splits.splitstraining.dothesplits.splitsin30days.views.LottieView
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2
import viewmodels.PlanViewModel
import click.setOnThrottledClick
import workoutdata.DayPlan
import workoutdata.WorkoutData
import java.util.ArrayList

class PlanFragment : BaseFragment() {

    /**
     * Boxed Int item for the feel-result header row; the list adapter sends Int items to
     * DaySelectAdapter.
     */
    private var headerId = 0
    private var bannerLayout: ConstraintLayout? = null
    private var difficultyContainer: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var headerFadeView: View? = null
    private var titleView: TextView? = null
    private var streakCountView: TextView? = null
    private var tipLottie: LottieView? = null
    private var tipImage: ImageView? = null
    private var streakLayout: ConstraintLayout? = null
    private var dayRecycler: RecyclerView? = null
    /**
     * Day index and getDayCount() value from the last scroll; scrollToNextDay skips scrolling
     * while both are unchanged, so a refresh does not undo the user's own scrolling.
     */
    private var lastScrolledDay = -1
    private var lastScrolledLevel = -1
    /**
     * Assigned in initView before setupDayAdapter; any earlier access to this lateinit property
     * throws.
     */
    lateinit var dayItemDataProvider: DayDataSource
    private var difficultyPicker: TabHolder? = null
    private lateinit var dayAdapter: BaseDayAdapter
    private val itemAdapter = RecyclerAdapter()
    /**
     * Mixed row list shared with itemAdapter; rebuildItems refills it in place, and each row's
     * class picks its adapter.
     */
    private val items: MutableList<Any> = ArrayList()
    private val bannerHelper = BannerAd()

    //for event
    private val eventTracker by lazy { Exp1125Flag.obtain() }
    private val planEventTracker by lazy { Exp1126Flag.obtain() }
    /**
     * Whether the reset row was visible at the last check; checkBannerVisible acts only when this
     * changes.
     */
    private var resetMarkerVisible = false
    private val homeViewModel by viewModels<PlanViewModel>()

    /**
     * Hides the streak block only for the ABTestHelper head group Y2 when no workout days exist.
     * Otherwise it shows the formatted latest streak, or blank text for zero.
     */
    private fun updateStreakView() {
        if (!isAdded) return
        val ctx = context ?: return
        val streakInfo = loadStreakInfo()
        val workoutDays = streakInfo?.workoutDays ?: 0

        val hideStreak = ABTestHelper.isHeadGroupY2(ctx) && workoutDays <= 0
        streakLayout?.visibility = if (hideStreak) View.GONE else View.VISIBLE

        if (hideStreak) return

        val latestStreak = streakInfo?.latestStreak ?: 0
        streakCountView?.text = if (latestStreak <= 0) "" else formatStreakCount(latestStreak)

        // Payload is best&latest&days, e.g. best 5, latest 3, 10 days gives "5&3&10"; a null
        // streakInfo prints "null" in each place.
        AppEventSender.sendEventOncePerPeriod(
            "streak_show",
            "${streakInfo?.bestStreakDay}&${streakInfo?.latestStreak}&${streakInfo?.workoutDays}",
            uniqueTag = "streak_show"
        )

        AppEventSender.sendEventOncePerPeriod("streak_show2", "", uniqueTag = "streak_show2")
    }

    /**
     * Registers one adapter per row class: DayVo, String placeholder, Int header and DaySingleton
     * reset row. It then attaches the list and scrolls to the next day. Needs dayItemDataProvider
     * to be set.
     */
    private fun setupDayAdapter() {
        val listener = object : ActionItemListener<DayVo> {
            override fun onItemClick(item: DayVo, pos: Int) {
                if (!isAdded) return
                ActivityTracker.pendingRateCheck = true
                openDay(item, pos)
            }

            override fun onItemViewClick(item: DayVo, pos: Int, view: View) {}
        }
        dayAdapter = DayAdapter(requireContext(), dayItemDataProvider, listener).also {
            itemAdapter.register(
                DayVo::class.java,
                it
            )
        }
        itemAdapter.register(
            String::class.java,
            RestDayAdapter(requireActivity(), R.layout.item_home_ad)
        )
        itemAdapter.register(
            Int::class.javaObjectType,
            DaySelectAdapter(
                requireActivity(),
                dayItemDataProvider,
                R.layout.item_feel_result,
                object : VisibilityListener {
                    override fun onShow() {}
                    // Clearing the selected feel type makes hasFeelResult false, so the rebuild in
                    // refreshPlan leaves out the header row.
                    override fun onHide() {
                        ResultFeelPref.selectedFeelType = -1
                        refreshPlan()
                        itemAdapter.notifyItemChanged(items.indexOf(headerId))
                    }
                })
        )
        itemAdapter.register(DaySingleton::class.java, ClickableItemAdapter {
            showResetDialog()
        })
        itemAdapter.setItems(items)
        dayRecycler?.adapter = itemAdapter
        dayRecycler?.layoutManager = LinearLayoutManager(context)
        // Each scroll checks whether the reset row at the end has come into view.
        dayRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkBannerVisible()
            }
        })
        scrollToNextDay()
    }

    /**
     * Targets the row before the next day, clamped at 0. For example, nextDayIndex 5 scrolls to
     * position 4 and 0 stays at 0, with offset 0 so that row sits at the top.
     */
    private fun scrollToNextDay() {
        val nextDayIndex = dayItemDataProvider.getCurrentDay()
        Logger.log("[DayIntro] PlanFragment scroll: nextDayIndex=$nextDayIndex, level=${dayItemDataProvider.getDayCount()}")
        if (lastScrolledDay == nextDayIndex && dayItemDataProvider.getDayCount() == lastScrolledLevel) return

        // For day indices 28 and 29 the app bar is collapsed as well.
        if (nextDayIndex == 28 || nextDayIndex == 29) {
            appBarLayout?.setExpanded(false)
        }
        val layoutManager = dayRecycler?.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(nextDayIndex.let { if (it - 1 < 0) 0 else it - 1 }, 0)
        lastScrolledDay = nextDayIndex
        lastScrolledLevel = dayItemDataProvider.getDayCount()
    }

    /**
     * Refreshes the provider first, because rebuildItems, the tab selection and the scroll all
     * read its current day and count.
     */
    private fun refreshPlan() {
        if (!isAdded) return
        dayItemDataProvider.refresh()
        rebuildItems()
        itemAdapter.setItems(items)
        itemAdapter.notifyDataSetChanged()
        difficultyPicker?.selectCurrentTab()
        scrollToNextDay()
        updateStreakView()
    }

    /**
     * True only for an English locale, a selected feel type other than -1, and a tips entry in
     * tipsCardTv for this day count.
     */
    private fun hasFeelResult(dayCount: Int): Boolean {
        if (!ResultFeelHelper.isEnglishLocale(requireContext())) return false
        val pref = ResultFeelPref
        if (pref.selectedFeelType == -1) return false
        return pref.tipsCardTv[dayCount] != null
    }

    /**
     * Must run before super.onViewCreated, because initView reads these fields.
     */
    private fun bindViews() {
        val root = requireView()
        bannerLayout = root.findViewById(R.id.top_layout)
        difficultyContainer = root.findViewById(R.id.difficulty_layout)
        appBarLayout = root.findViewById(R.id.app_bar)
        headerFadeView = root.findViewById(R.id.header_bg)
        titleView = root.findViewById(R.id.tv_title)
        streakCountView = root.findViewById(R.id.tv_streak_count)
        tipLottie = root.findViewById(R.id.lottie_tip)
        tipImage = root.findViewById(R.id.iv_tip)
        streakLayout = root.findViewById(R.id.streak_layout)
        dayRecycler = root.findViewById(R.id.day_recycler)
    }

    /**
     * While "first_bulb" is unset (default true), the animated tip stays visible but paused. After
     * one tap, the flag is saved as false and the static icon replaces it one second later. The
     * icon then stays on later launches.
     */
    private fun setupTipAndButtons() {
        val ctx = context
        val showOnce = AppPreferences.getBoolean(ctx, "first_bulb", true)
        if (showOnce) {
            tipLottie?.setLottiePath("tip.json")
            tipLottie?.animationView?.repeatCount = ValueAnimator.INFINITE
            tipLottie?.isPlaying = false
        } else {
            tipLottie?.visibility = View.GONE
            tipImage?.visibility = View.VISIBLE
        }

        tipLottie?.let { view ->
            view.setOnThrottledClick {
                if (!isAdded) return@setOnThrottledClick
                FaqHelper.openFaqActivity(requireActivity(), tag = "plan")
                AppPreferences.saveTimedBoolean(context, "first_bulb", false)
                tipLottie?.postDelayed({
                    if (!isAdded) return@postDelayed
                    tipLottie?.visibility = View.GONE
                    tipImage?.visibility = View.VISIBLE
                }, 1000)
            }
        }

        tipImage?.let { view ->
            view.setOnThrottledClick {
                if (!isAdded) return@setOnThrottledClick
                FaqHelper.openFaqActivity(requireActivity(), tag = "plan")
            }
        }

        streakLayout?.let { view ->
            view.setOnThrottledClick {
                if (!isAdded) return@setOnThrottledClick
                AppEventSender.sendEvent("streak_click", "")
                DayStreakActivityV2.start(requireContext(), 0)
            }
        }
    }

    /**
     * Builds rows from the provider's days. Around the next day it may insert the header Int
     * before it and the "A" placeholder after it. The reset row goes last when fine adjustments
     * exist. For example, with 3 days, next day 1 and both conditions true, the list is [d0, 0,
     * d1, "A", d2].
     */
    private fun rebuildItems() {
        val days = dayItemDataProvider.getDays()
        val nextDay = dayItemDataProvider.getCurrentDay()
        items.clear()
        for (i in days.indices) {
            if (hasFeelResult(dayItemDataProvider.getDayCount()) && nextDay == i) {
                items.add(headerId)
            }
            items.add(days[i])
            // placeholder item for the list banner ad
            if (!PurchaseHelper.hasMissingProducts(context) && nextDay == i) {
                items.add("A")
            }
        }

        val workoutId = dayItemDataProvider.getWorkoutId()
        if (FineAdjustCalculator.hasAdjustments(requireContext(), workoutId)) {
            items.add(DaySingleton)
            // Posted so the visibility check runs after the list has laid out the new rows.
            dayRecycler?.post { checkBannerVisible() }
        }
    }

    /**
     * Reports "reset_plan_show" only when the DaySingleton row changes from hidden to visible,
     * based on the last visible position.
     */
    private fun checkBannerVisible() {
        if (!isAdded) return
        val recycler = dayRecycler ?: return
        val position = items.indexOf(DaySingleton)
        var shouldShow = false
        if (position >= 0) {
            val layoutManager = recycler.layoutManager as? LinearLayoutManager
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= position) {
                shouldShow = true
            }
        }

        if (shouldShow == resetMarkerVisible) return
        // The state updates before the tag check, so an empty short tag drops this show event
        // until the row hides and shows again.
        resetMarkerVisible = shouldShow
        if (shouldShow) {
            val shortTag = AnalyticsLabels.getPlanTypeShortTag(dayItemDataProvider.getWorkoutId())
            if (shortTag.isEmpty()) return
            AppEventSender.sendTestGroupEvent(planEventTracker, "reset_plan_show", extraValue = shortTag)
        }
    }

    /**
     * Converts the row name to a zero-based day: "7" gives day 6 and the event tag "<tag>_d7", and
     * a non-numeric name gives day 0. A day with no actions opens the rest screen. Any other day
     * opens the action intro with a one-workout DayPlan.
     */
    private fun openDay(vo: DayVo, pos: Int) {
        val day = if (TextUtils.isDigitsOnly(vo.name)) Integer.parseInt(vo.name) - 1 else 0
        TdTools.setDayPos(context, day)
        val levelType = dayItemDataProvider.getDayCount()
        Logger.log("[DayClick] PlanFragment: level=$levelType, day=$day, position=$pos")
        val tTag = AnalyticsLabels.getShortTypeTag(levelType)
        val eventTag = "${tTag}_d${day + 1}"
        AppEventSender.sendEvent("day_click", eventTag)
        val dayList = vo.dayList
        if (dayList == null || dayList.size == 0) {
            val data = WorkoutData()
            data.workoutId = NextDayHelper.getWorkoutIdForType(requireContext(), dayItemDataProvider.getDayCount())
            data.day = day
            LWActionIntroRestActivity.start(requireActivity(), data)
            return
        }

        val workout = WorkoutData()
        val workoutId = NextDayHelper.getWorkoutIdForType(requireContext(), dayItemDataProvider.getDayCount())
        workout.workoutId = workoutId
        workout.day = day
        workout.type = 0
        workout.level = TdTools.getLevelPos(requireActivity())
        workout.dayLabel = WorkoutHelper.getDayLabel(requireContext(), workout.workoutId, workout.day)
        workout.title = WorkoutHelper.getDefaultTitle(requireContext(), NextDayHelper.getDefaultLevel())
        try {
            // Each day adds its action count in list order; a day with a null list counts as 0,
            // so dayCounts keeps one entry per day.
            workout.dayCounts = ArrayList()
            for (dayItem in dayItemDataProvider.getDays()) {
                try {
                    workout.dayCounts.add(dayItem.dayList?.size ?: 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val plan = DayPlan()
        plan.workouts.add(workout)
        LWActionIntroActivity.start(requireActivity(), 0, plan)
    }

    /**
     * Opens only when the fragment is attached and fine adjustment is enabled. The click event is
     * sent once the dialog is shown, whether or not the user confirms.
     */
    private fun showResetDialog() {
        val act = activity ?: return
        if (!isAdded) return
        if (!FineAdjustCalculator.isEnabled(requireContext())) return
        val title = getString(R.string.reset_plan_title)
        val content = getString(R.string.reset_plan_content)
        val confirmText = getString(R.string.reset_plan_confirm)
        DialogHelper.showDialog(act, title, content, confirmText, {
            if (!isAdded) return@showDialog
            // Confirming clears the stored adjustment records for the current workout. The refresh
            // that follows then rebuilds the list, so rebuildItems can leave out the reset row.
            FineAdjustStore.clearRecords(dayItemDataProvider.getWorkoutId())
            refreshPlan()
        })
        val shortTag = AnalyticsLabels.getPlanTypeShortTag(dayItemDataProvider.getWorkoutId())
        AppEventSender.sendTestGroupEvent(Exp1126Flag.obtain(), "reset_plan_click", extraValue = shortTag)
    }

    /**
     * Runs on onStop and sends the home show event plus both experiment events on the main thread.
     */
    private fun sendAnalysisEvent() {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                AppEventSender.sendEvent("home_show", "")
                logHomeOpen()
                logHomeShow()
            }
        }
    }

    /**
     * The first call only records the first-open time, since 0 means unset. Later calls send
     * "open_2" when one day has passed since then and "open_3" when two days have passed; other
     * gaps send nothing.
     */
    private fun logHomeOpen() {
        AppEventSender.sendTestGroupEvent(eventTracker, "home_show")

        val now = System.currentTimeMillis()
        val configStore = Exp1125ConfigStore
        val firstOpen = configStore.firstOpenAppTime
        if (firstOpen == 0L) {
            configStore.firstOpenAppTime = now
            return
        }

        when (daysBetween(firstOpen, now)) {
            1 -> AppEventSender.sendTestGroupEvent(eventTracker, "open_2", eventType = EventType.FIRST_INSTALL_FIRST_EVENT)
            2 -> AppEventSender.sendTestGroupEvent(eventTracker, "open_3", eventType = EventType.FIRST_INSTALL_FIRST_EVENT)
            else -> {}
        }
    }

    private fun logHomeShow() {
        AppEventSender.sendTestGroupEvent(planEventTracker, "home_show")
    }

    /**
     * Updates the streak while the view is resumed. distinctUntilChanged skips repeats of the same
     * value, and collectLatest drops an update still running when a new value arrives.
     */
    override fun observe() {
        super.observe()
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (lifecycle.currentState < Lifecycle.State.RESUMED) return@repeatOnLifecycle

                homeViewModel.streakDays
                    .map { it }
                    .distinctUntilChanged()
                    .collectLatest {
                        if (isAdded) {
                            updateStreakView()
                        }
                    }
            }
        }
    }

    /**
     * Banner loading happens in initView; onStart only attaches the helper to the activity.
     */
    override fun onStart() {
        super.onStart()
        // BannerAd lifecycle - attach only (load is done in initView())
        bannerHelper.attach(requireActivity())
    }

    /**
     * Refreshes the list each time the fragment resumes, so changes made on other screens show up.
     */
    override fun onResume() {
        super.onResume()
        if (!isAdded) return
        refreshPlan()
        // BannerAd lifecycle - resume
        bannerHelper.resume()
    }

    override fun onPause() {
        super.onPause()
        // BannerAd lifecycle - pause
        bannerHelper.pause()
    }

    /**
     * Unregisters from EventBus here, matching the registration in onViewCreated.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        sendAnalysisEvent()
    }

    /**
     * Subscribes through the base class to the "REFRESH_HOME" string event, which onEvent(String)
     * handles.
     */
    override fun getEvents(): Array<String> {
        return listOf("REFRESH_HOME").toTypedArray()
    }

    /**
     * EventBus delivers reminder changes on the main thread, so refreshPlan can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReminderChangedEvent) {
        refreshPlan()
    }

    override fun onEvent(event: String, vararg args: Any?) {
        if (event == "REFRESH_HOME") {
            if (!isAdded) return
            refreshPlan()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base runs initView from its onViewCreated, and initView needs the views.
        bindViews()
        super.onViewCreated(view, savedInstanceState)
        // Registers only once, because onViewCreated can run again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (isAdded) {
            // Adds the status bar height to the header's height, but only for FrameLayout params.
            bannerLayout?.layoutParams?.takeIf { it is FrameLayout.LayoutParams }?.let { params ->
                (params as FrameLayout.LayoutParams).height += requireContext().statusBarHeight()
            }

            // An empty listener makes the header clickable, so taps on it are not passed to views
            // behind it.
            bannerLayout?.setOnClickListener { }

        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_plan

    /**
     * Runs from the base onViewCreated after bindViews. It starts the banner load, sets up the
     * difficulty tabs and the tip, creates the data provider before the adapter, and links header
     * fading to app bar scrolling.
     */
    override fun initView() {
        if (!isAdded) return
        Day30BannerAd.loadBanner(
            requireActivity(),
            bannerHelper,  // 传入 BannerAd 实例
            AdConfig.addBannerAds(requireContext(), CardConfig())
        ) {
            // When the banner loads, the "A" placeholder row is redrawn so it can show the ad.
            itemAdapter.notifyItemChanged(items.indexOf("A"))
        }

        difficultyContainer?.let { container ->
            difficultyPicker = TabHolder(container).also { picker ->
                picker.listener = (object : OnLevelSelectedListener {
                    override fun onLevelSelected(pos: Int) {
                        // Positions 0 and 1 map to tags "1" and "2"; any other position maps to
                        // "3".
                        val eventTag = when (pos) {
                            0 -> "1"
                            1 -> "2"
                            else -> "3"
                        }
                        AppEventSender.sendEvent("difficulty_click", eventTag)
                        refreshPlan()
                    }
                })
            }
        }

        setupTipAndButtons()

        dayItemDataProvider = DefaultDayItemDataProvider(requireContext())
        setupDayAdapter()

        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            val percent = abs(offset.toFloat() / layout.totalScrollRange)
            val alpha = min(percent * 2, 1f)
            headerFadeView?.alpha = alpha
            titleView?.alpha = alpha
        })

        AdInitializer.init(requireContext())
        ReviewHelper.init(requireContext())
    }
}
