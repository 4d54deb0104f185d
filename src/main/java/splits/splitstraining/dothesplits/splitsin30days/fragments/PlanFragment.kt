/*
 * Shows a day-by-day workout plan: a header, a scrolling list of days with a card and an ad row
 * placed around the current day, and a top menu with an ad icon and a tip icon. Day data comes
 * from a PlanDataProvider, is flattened by buildItems into the shared items list, and is rendered
 * by a MultiTypeAdapter that picks the row binder from each element's class: DayVo for days, the
 * Int tipMarker for the day card and the String "A" for the ad row. reloadData refreshes the
 * provider, rebuilds, re-notifies, refreshes the header and re-scrolls; onResume,
 * DataChangedEvent, header clicks and day resets all call it. onViewCreated and initViews register
 * listeners that onDestroyView removes. Tapping a day opens an exercise intro screen, or a rest
 * screen when the day has no actions.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.peppa.widget.AdIconManager
import com.cylalor.explore.util.ExploreUtils
import com.cylalor.workouthelper.vo.DayVo
import com.obrobex.firebase_analytics.AnalyticsHelper
import com.obrobex.firebase_analytics.EventTracker

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.adapter.binders.ClickCallback
import splits.splitstraining.dothesplits.splitsin30days.adapter.binders.DayCardBinder
import splits.splitstraining.dothesplits.splitsin30days.adapter.binders.DayItemViewBinder
import splits.splitstraining.dothesplits.splitsin30days.adapter.binders.TitleViewBinder
import splits.splitstraining.dothesplits.splitsin30days.base.BaseFragment
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityLauncher
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.AppConfig
import splits.splitstraining.dothesplits.splitsin30days.utils.NetworkUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.ProManager
import splits.splitstraining.dothesplits.splitsin30days.utils.StatusBarUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.TipSettings
import splits.splitstraining.dothesplits.splitsin30days.views.LottieView

import unnamed.AdLoader
import unnamed.DayItemClickListener
import unnamed.DataChangedEvent
import unnamed.DayUtils
import unnamed.DefaultPlanDataProvider
import unnamed.DeviceUtils
import unnamed.LocalBroadcastManager
import unnamed.PlanDataProvider
import unnamed.PlanHeaderListener
import unnamed.PlanHeaderViewHandler
import unnamed.PlanPrefs
import unnamed.PrefsUtil
import unnamed.WorkoutContainer
import unnamed.WorkoutDay
import unnamed.WorkoutStatsHelper

import kotlin.math.abs

class PlanFragment : BaseFragment() {
    /**
     * Created in initViews, so reloadData must not run before initViews has run.
     */
    private lateinit var planHeaderViewHandler: PlanHeaderViewHandler
    /**
     * Placeholder row in items. Its Int class routes it to DayCardBinder, and onDayReset looks up
     * its position by this value.
     */
    private var tipMarker = 0
    /**
     * Shared by both tip icons, so a tap on either one within clickIntervalMillis of the other is
     * ignored.
     */
    private var lastClickTime: Long = 0
    private var clickIntervalMillis = 500
    /**
     * Passed to the adapter by reference and cleared and refilled in place by buildItems.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter()
    /**
     * Together with lastDayId, lets scrollToCurrentDay skip scrolling when neither the current
     * index nor the day id has changed.
     */
    private var lastScrolledDay = -1
    private var lastDayId = -1
    private lateinit var dayItemDataProvider: PlanDataProvider
    private lateinit var dayItemViewBinder: DayItemViewBinder

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var iapSuccessReceiver: IapSuccessReceiver? = null

    inner class IapSuccessReceiver : BroadcastReceiver() {
        /**
         * Hides the menu ad icon once a purchase makes the user pro. requireView throws if the
         * view is already gone, and the catch absorbs that case.
         */
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                if (ActivityUtils.isPro(context)) {
                    val adImageView = requireView().findViewById<ImageView>(R.id.menu_ad)
                    adImageView.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_getstart
    }

    private val adLoadListener = object : AdLoader.AdLoadListener {
        // Redraws only the ad row, found by its "A" marker, so the rest of the list keeps its
        // state.
        override fun onAdLoaded() {
            adapter.notifyItemChanged(items.indexOf("A"))
        }
    }

    override fun initViews() {
        AdLoader.getInstance().addListener(adLoadListener)
        val viewGroup = requireView().findViewById<ConstraintLayout>(R.id.week_goal_view)
        // Any header click reloads the whole list. The clicked dayId is not used.
        planHeaderViewHandler = PlanHeaderViewHandler(viewGroup)
        planHeaderViewHandler.listener = object : PlanHeaderListener {
            override fun onHeaderClick(dayId: Int) {
                reloadData()
            }
        }
        setupMenu()
        // The provider has to exist before setupRecycler, because the binders it registers are
        // built with this provider.
        dayItemDataProvider = DefaultPlanDataProvider(requireContext())
        setupRecycler()
        AdLoader.getInstance().init(activity)
        AdLoader.getInstance().loadAd(activity)

        // add bg gradient change
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Alpha grows twice as fast as the collapse and caps at 1. With a scroll range of
                // 200, an offset of -50 gives 0.5, and from -100 on it stays at 1.
                val offsetAlpha =
                    Math.min(2*(abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())), 1f)
                // 设置背景透明度渐变
                requireView().findViewById<View>(R.id.menu_bg_view).alpha = offsetAlpha    // 顶部背景
                // 设置标题透明度渐变
                requireView().findViewById<TextView>(R.id.title_tv).alpha = offsetAlpha
            }
        })
    }

    /**
     * Listens on the local broadcast manager, not a system-wide one, for the purchase-success
     * action.
     */
    private fun registerIapReceiver() {
        // iap内购成功的回调方法
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter("splits.splitstraining.dothesplits.splitsin30days.IAB_SUCCESS")
        iapSuccessReceiver = IapSuccessReceiver()
        // The manager and receiver are kept in fields so onDestroyView can unregister this exact
        // receiver.
        localBroadcastManager!!.registerReceiver(iapSuccessReceiver!!, intentFilter)
    }

    private fun setupRecycler() {
        val context = requireContext()
        val isTablet = DeviceUtils.isTablet(context)
        // Tablets get a grid-styled row layout; the list itself still uses a LinearLayoutManager.
        val layout = if (isTablet) R.layout.grid_item_plan else R.layout.item_plan
        val callback = object : DayItemClickListener<DayVo> {
            override fun onItemClick(
                dayItem: DayVo,
                position: Int,
                frameLayout: View
            ) {

            }
            override fun onItemClick(dayItem: DayVo, position: Int) {
                // Guards against a tap arriving after the fragment is detached, because startDay
                // calls requireContext and requireActivity.
                if (!isAdded) {
                    return
                }
                startDay(dayItem, position)
            }
        }
        dayItemViewBinder = DayItemViewBinder(dayItemDataProvider, layoutId = layout, callback)
        adapter.register(DayVo::class.java, dayItemViewBinder)
        // String items, in practice the "A" marker, are drawn as the ad row.
        adapter.register(String::class.java, TitleViewBinder(requireActivity(), R.layout.fragment_ad_item))
        adapter.register(
            Int::class.javaObjectType, DayCardBinder(requireActivity(), dayItemDataProvider,
                R.layout.fragment_start_item, object : ClickCallback {
                    override fun onProClick() {
                        if (!ProManager.getInstance().isPro) {

                        }
                    }

                    override fun onDayReset() {
                        // Clearing the selected day makes isDayAvailable return false, so the next
                        // buildItems leaves out the card row.
                        AppConfig.getInstance().setSelectedDayId(-1)
                        reloadData()
                        adapter.notifyItemChanged(
                            items.indexOf(
                                tipMarker
                            )
                        )
                    }
                })
        )
        adapter.items = items
        requireView().findViewById<RecyclerView>(R.id.planRecycleView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.planRecycleView).layoutManager =
            LinearLayoutManager(context)
        // Runs while items is still empty. lastScrolledDay then holds the index, and the later
        // reloadData call only re-scrolls if the day id differs from lastDayId.
        scrollToCurrentDay()
    }

    private fun startDay(dayItem: DayVo, position: Int) {
        // A day named "5" becomes index 4. A name with non-digit characters falls back to index 0.
        val day = if (TextUtils.isDigitsOnly(dayItem.name)) {
            Integer.valueOf(dayItem.name) - 1
        } else {
            0
        }
        // Saves the tapped day's index before either screen is launched.
        PlanPrefs.setLastDay(context, day)
        
        // A day with actions is a workout day. A null or empty action list leads to the rest
        // screen in the else branch.
        if (dayItem.actions != null && dayItem.actions.size != 0) {
            val context = requireContext()
            val workoutDay = WorkoutDay()
            // Exercises come from the provider's current day id, not from the tapped item.
            workoutDay.exercises = DayUtils.getDayExercises(
                context,
                dayItemDataProvider.currentDayId
            )
            workoutDay.dayIndex = day
            workoutDay.difficulty = 0
            workoutDay.unit = PlanPrefs.getUnit(requireActivity())

            // Calories are derived from difficulty 0 and the saved unit.
            workoutDay.calories =
                WorkoutStatsHelper.getCalories(context, workoutDay.difficulty, workoutDay.unit)
            workoutDay.duration = ExploreUtils.getDuration(context, DayUtils.getCurrentDayId())

            try {
                // One count is added per day in provider order. Days with null actions count as 0,
                // so the list stays aligned with the day list.
                workoutDay.exerciseCounts = ArrayList<Int>()
                for (item in dayItemDataProvider.days) {
                    try {
                        workoutDay.exerciseCounts.add(item.actions?.size ?: 0)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            // The container holds only this one day, and it is handed to the intro screen's
            // launcher.
            val container = WorkoutContainer()
            container.workouts.add(workoutDay)
            LWActionIntroActivity.getLauncher()
                .start(requireActivity(), 0, container, 1, false)
        } else {
            val context = requireContext()
            // The rest screen receives only exercises and the day index; calories, duration and
            // counts are not filled in.
            val workoutDay = WorkoutDay()
            workoutDay.exercises = DayUtils.getDayExercises(
                context,
                dayItemDataProvider.currentDayId
            )
            workoutDay.dayIndex = day

            LWActionIntroRestActivity.getLauncher().start(requireActivity(), workoutDay)
        }
    }

    /**
     * Example with currentIndex 2, a non-pro user and an available day: d0, d1, tipMarker, d2,
     * "A", d3 and so on. The card sits just before the current day and the ad just after it.
     */
    private fun buildItems() {
        val dayItems = dayItemDataProvider.days
        val currentIndex = dayItemDataProvider.currentIndex
        items.clear()
        for (i in 0 until dayItems.size) {
            // This checks the provider's current day id on every pass, so the result is the same
            // for each i. Only the index match decides where the card goes.
            if (isDayAvailable(dayItemDataProvider.currentDayId)) {
                if (currentIndex == i) {
                    items.add(tipMarker)
                }
            }
            items.add(dayItems[i])
            // Pro users never get an ad row, so onAdLoaded's lookup finds nothing for them.
            if (!ActivityUtils.isPro(context) && currentIndex == i) {
                items.add("A")
            }
        }
    }

    /**
     * Returns false when offline, when no day is selected (-1), or when the config's dayList has
     * no entry for dayId.
     */
    private fun isDayAvailable(dayId: Int): Boolean {
        val context = requireContext()
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false
        }
        if (AppConfig.getInstance().selectedDayId == -1) {
            return false
        }
        return if (AppConfig.getInstance().dayList[dayId] == null) {
            false
        } else true
    }

    private fun setupMenu() {

        // Any exception while setting up the ad icon is swallowed, so the tip icon setup below
        // still runs.
        try {
            if (ActivityUtils.isPro(context)) {
                val adImageView = requireView().findViewById<ImageView>(R.id.menu_ad)
                adImageView.visibility = View.GONE
            }

            if (!ActivityUtils.isPro(context)) {
                // Gets the manager instance before reading AdIconManager.iconRes.
                AdIconManager.getInstance()
                requireView().findViewById<ImageView>(R.id.menu_ad).setImageResource(AdIconManager.iconRes)
                requireView().findViewById<ImageView>(R.id.menu_ad).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AnalyticsHelper.logEvent(v!!.context, "点击情趣广告", "")
                        // The ad click only does something when the host activity is a
                        // HomeActivity; with any other host it is ignored.
                        var activity = activity as? HomeActivity
                        activity?.onMenuAdClick()
                    }

                })
                AdIconManager.getInstance().start(requireView().findViewById<ImageView>(R.id.menu_ad))
            }
        } catch (e: Exception) {

        }

        // Until the first tip tap, the looping Lottie bulb is shown. After that, the static
        // menu_tip_iv icon replaces it.
        if (PrefsUtil.getBoolean(context,"first_bulb",true)){
            requireView().findViewById<LottieView>(R.id.menu_tip).setLottiePath("tip.json")
            // A repeat count of -1 makes the Lottie animation loop without end.
            requireView().findViewById<LottieView>(R.id.menu_tip).lottieAnimationView.repeatCount = -1
            requireView().findViewById<LottieView>(R.id.menu_tip).setAutoPlay(false)
        }else{
            requireView().findViewById<LottieView>(R.id.menu_tip).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.menu_tip_iv).visibility = View.VISIBLE
        }
        EventTracker.logEvent(context,"faq_enter_show","7")
        requireView().findViewById<LottieView>(R.id.menu_tip).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isAdded) {
                    return
                }
                // Taps less than 500 ms after the last accepted tap are dropped, so a quick double
                // tap does not open two screens.
                if (System.currentTimeMillis() - lastClickTime < clickIntervalMillis) {
                    return
                }
                TipSettings.getInstance().setTipShown(true)
                lastClickTime = System.currentTimeMillis()
                ActivityLauncher.start(activity, "home_tip")
                EventTracker.logEvent(context, "faq_enter_click", "7")
                // Clearing this flag makes the next setupMenu show the static icon right away.
                PrefsUtil.setBoolean(context,"first_bulb",false)
                // Waits 1000 ms before swapping to the static icon, and skips the swap if the
                // fragment has been detached by then.
                requireView().findViewById<LottieView>(R.id.menu_tip).postDelayed(Runnable {
                    if (!isAdded) {
                        return@Runnable
                    }
                    requireView().findViewById<LottieView>(R.id.menu_tip).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.menu_tip_iv).visibility = View.VISIBLE
                },1000)
            }

        })
        requireView().findViewById<ImageView>(R.id.menu_tip_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isAdded) {
                    return
                }
                if (System.currentTimeMillis() - lastClickTime < clickIntervalMillis) {
                    return
                }
                lastClickTime = System.currentTimeMillis()
                ActivityLauncher.start(activity, "home_tip")
                EventTracker.logEvent(context, "faq_enter_click", "7")
            }
        })
    }

    /**
     * Order matters: the provider must refresh before buildItems reads it, and scrolling comes
     * last so it uses the new currentIndex.
     */
    private fun reloadData() {
        dayItemDataProvider.refresh()
        buildItems()
        adapter.items = items
        adapter.notifyDataSetChanged()
        planHeaderViewHandler.refresh()
        scrollToCurrentDay()
    }

    /**
     * Returns early only when the day id is unchanged and, in addition, the index is unchanged or
     * the list view is missing. A new day id always leads to a scroll.
     */
    private fun scrollToCurrentDay() {
        val currentIndex = dayItemDataProvider.currentIndex
        if (lastScrolledDay == currentIndex || view?.findViewById<RecyclerView>(R.id.planRecycleView) == null) {
            if (dayItemDataProvider.currentDayId == lastDayId) {
                return
            }
        }
        // For the last two indices, 28 and 29, the app bar is collapsed so that the end of the
        // list has room to show.
        if (currentIndex == 29 || currentIndex == 28) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        }
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.planRecycleView).layoutManager as LinearLayoutManager
        // Scrolls so that the row one before the current index is at the top. For example,
        // currentIndex 5 goes to position 4, and index 0 stays at position 0.
        if (currentIndex - 1 < 0) {
            layoutManager.scrollToPositionWithOffset(0, 0)
        } else {
            layoutManager.scrollToPositionWithOffset(currentIndex - 1, 0)
        }
        // Records what was scrolled to, so repeated reloads for the same day do not move the list.
        lastScrolledDay = currentIndex
        lastDayId = dayItemDataProvider.currentDayId
    }

    override fun onDestroyView() {
        // These unregister calls pair with the registrations in onViewCreated and initViews. Without
        // them, every recreated view would add another subscriber, receiver and ad listener.
        EventBus.getDefault().unregister(this)
        AdLoader.getInstance().removeListener(adLoadListener)
        // Both null checks cover a view destroyed before registerIapReceiver ran.
        if (localBroadcastManager != null && iapSuccessReceiver != null) {
            localBroadcastManager?.unregisterReceiver(iapSuccessReceiver!!)
        }
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, because reloadData touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dataChangedEvent: DataChangedEvent) {
        // A data change from anywhere in the app rebuilds the list through the same path as
        // onResume.
        reloadData();
    }

    override fun onPause() {
        super.onPause()
        // Stops the ad icon's animation while the fragment is not visible. onResume restarts it.
        AdIconManager.getInstance().stop(requireView().findViewById<ImageView>(R.id.menu_ad))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in the launched workout screens show up on
        // return.
        reloadData()
        AdIconManager.getInstance().start(requireView().findViewById<ImageView>(R.id.menu_ad))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each register call here is paired with an unregister in onDestroyView.
        EventBus.getDefault().register(this)
        registerIapReceiver()
        val menuLayout = requireView().findViewById<ConstraintLayout>(R.id.menu_layout)
        val params = menuLayout.layoutParams as FrameLayout.LayoutParams
        // Adds the status bar height to the menu bar's height in its existing params, so the menu
        // content sits below the status bar.
        params.height = params.height + StatusBarUtils.getStatusBarHeight(requireContext())
    }
}
