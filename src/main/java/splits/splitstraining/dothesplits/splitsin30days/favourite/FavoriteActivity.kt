/*
 * Shows a recent-workouts page and, only while favorites exist, a favorites page, in a ViewPager2
 * with tabs. The view model receives Refresh when the view is set up and on each resume, and
 * initData watches the hasFavorites part of its state. When that value is false the adapter drops
 * to one page and the tabs are hidden; when it is true the adapter offers two pages and the tab
 * mediator is rebuilt. startWorkout and handleItemClick decide which intro screen to launch for a
 * workout, and the choice depends on the day's exercise list and the workout id type.
 */
package splits.splitstraining.dothesplits.splitsin30days.favourite

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mvi.BaseActivity
import adrequest.CardConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.MyTrainingActionIntroActivity
import com.obrobex.customplan.utils.MyTrainingUtils
import config.AppConfigHolder
import databinding.ActivityFavoriteBinding
import thirtyday.progress.DayDataSource
import thirtyday.progress.NextDayHelper
import util.DimensionUtils
import splits.training.explore.ExploreLockHelper
import extensions.dpToSpFloat
import favorite.FavoriteFragment
import favorite.FavoriteState
import favorite.FavoriteViewModel
import favorite.RecentFragment
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.mvi.observeState
import org.jetbrains.anko.dip
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.action3.WorkoutPlanCache
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.adapter.provider.DefaultDayItemDataProvider
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.reminder3.TabStyler
import android.view.MenuItem
import workoutdata.DayPlan
import workoutdata.WorkoutData

class FavoriteActivity : BaseActivity() {

    private lateinit var binding: ActivityFavoriteBinding

    /**
     * Read on first access; it is 2 when the launching intent has no extra_from value.
     */
    private val fromSource by lazy {
        intent.getIntExtra("extra_from", 2)

    }

    private val viewModel: FavoriteViewModel by viewModels()

    /**
     * Remains null until setupPager runs, so showing or hiding tabs before then does not touch the
     * adapter.
     */
    private var pagerAdapter: FavoritePagerAdapter? = null

    private var tabMediator: TabLayoutMediator? = null

    /**
     * The index of each title matches the adapter position: 0 is recent and 1 is favorites.
     */
    private val tabTitles by lazy {
        arrayOf(getString(ResourceIds.recent), getString(ResourceIds.favorites))
    }

    private fun setupPager() {
        // The adapter starts with the favorites page enabled, so it has two pages until the first
        // state update may hide it.
        pagerAdapter = FavoritePagerAdapter(this, true)
        binding.pager.adapter = pagerAdapter
    }

    private fun setupTabLayout() {
        // showTabs can run several times, so the old mediator is detached before a new one is
        // attached to the same tab layout and pager.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.pager
        ) { tab, position -> tab.text = tabTitles[position] }.also { it.attach() }

        // The text size is assigned to TabStyler before setupTabs so the styling applied to these
        // tabs uses 18.
        TabStyler.textSize = 18f.dpToSpFloat()
        TabStyler.setupTabs(this, binding.tabLayout, 0)
        // At a width of 720 or less, as reported by DimensionUtils, the tab mode is switched to
        // auto; otherwise the layout's own mode stays.
        if (DimensionUtils.getScreenWidth(this) <= 720) {
            binding.tabLayout.tabMode = TabLayout.MODE_AUTO
        }
    }

    /**
     * After the adapter shrinks to a single page, the pager jumps to page 0 without animation.
     */
    private fun hideTabs() {
        binding.tabLayout.visibility = View.GONE
        pagerAdapter?.setShowFavorites(false)
        binding.pager.setCurrentItem(0, false)
    }

    private fun showTabs() {
        binding.tabLayout.visibility = View.VISIBLE
        pagerAdapter?.setShowFavorites(true)
        setupTabLayout()
    }

    private fun setTabVisibility(showTabs: Boolean) {
        if (showTabs) showTabs() else hideTabs()
    }

    override fun initView() {
        setupPager()
        // onResume sends the same event, so changes made on other screens are picked up when the
        // user returns.
        viewModel.handleEvent(FavoriteEvent.Refresh)
    }

    override fun initData() {
        // Only the hasFavorites value is observed, and the tabs are shown or hidden to match it.
        viewModel.getStateFlow().observeState(
            this,
            FavoriteState::hasFavorites
        ) { hasFavorites ->
            setTabVisibility(hasFavorites)
        }
    }

    override fun initListeners() {
        WindowInsetsHelper.applyInsetPadding(binding.root)
        supportActionBar?.title = getString(ResourceIds.favoriteTitle).uppercase()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, and the item is still handed to the superclass.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Launches the plan's current day: a rest intro when the day has no exercises, otherwise a
     * full intro built from a one-workout DayPlan starting at action 0.
     */
    fun startWorkout() {
        val dayDataSource: DayDataSource = DefaultDayItemDataProvider(this)
        // The workout id is chosen from the plan's total day count, not from the current day.
        val workoutId = NextDayHelper.getWorkoutIdForType(this, dayDataSource.getDayCount())
        val dayPos = dayDataSource.getCurrentDay()
        TdTools.setDayPos(this, dayPos)
        // dayPos must be a valid index into getDays(), otherwise this lookup throws.
        val list = dayDataSource.getDays()[dayPos].dayList

        if (list == null || list.isEmpty()) {
            val workoutData = WorkoutData()
            workoutData.setWorkoutId(workoutId)
            workoutData.setDay(dayPos)
            LWActionIntroRestActivity.start(this, workoutData)
        } else {
            val workoutData = WorkoutData()
            workoutData.setWorkoutId(workoutId)
            workoutData.setDay(dayPos)
            workoutData.setActionIndex(0)
            workoutData.setLevel(TdTools.getLevelPos(this))

            workoutData.setTitle(
                WorkoutHelper.getDayLabel(
                    this, workoutData.getWorkoutId(), workoutData.getDay()
                )
            )

            try {
                // A day with a null list counts as size 0, so daySizes keeps one entry per day.
                workoutData.setDaySizes(ArrayList())
                // Each day is wrapped in its own try, so a day whose size cannot be added is
                // skipped and the entries after it move down by one index.
                for (dayVo in dayDataSource.getDays()) {
                    try {
                        workoutData.getDaySizes().add(dayVo.dayList?.size ?: 0)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            val dayPlan = DayPlan()
            dayPlan.workouts.add(workoutData)
            LWActionIntroActivity.start(this, 0, dayPlan)
        }
    }

    /**
     * The id checks run in order and the first match wins; an id that matches none of the three
     * types does nothing.
     */
    fun handleItemClick(item: WorkoutData) {
        when {
            ExploreLockHelper.isNoneType(item.getWorkoutId()) -> {
                // For this type the item's day value is used as the key that selects a custom
                // plan.
                val plan = MyTrainingUtils.getPlan(this, item.getDay())
                if (plan == null) {
                    val toast = Toast.makeText(this, ResourceIds.planNotFound, Toast.LENGTH_LONG)
                    // The toast is raised 80 dp above the bottom edge.
                    toast.setGravity(Gravity.BOTTOM, 0, dip(80f))
                    toast.show()
                } else {
                    // An Intent for this activity is stored in AppConfigHolder before the custom
                    // plan intro is launched.
                    AppConfigHolder.getInstance().returnIntent = Intent(this, FavoriteActivity::class.java)
                    // The card config is replaced with a fresh one only when PurchaseHelper
                    // reports missing products.
                    if (PurchaseHelper.hasMissingProducts(this)) {
                        AppConfigHolder.getInstance().cardConfig = CardConfig()
                    }
                    MyTrainingActionIntroActivity.launch(this, item.getDay())
                }
            }

            ExploreLockHelper.isBuiltinType(item.getWorkoutId()) -> {
                val workoutData = WorkoutData()
                // The item is copied so that setting the title below leaves the clicked item
                // unchanged.
                workoutData.copyFrom(item)

                workoutData.setTitle(
                    ExploreLockHelper.getDayTitle(
                        this,
                        item.getDay()
                    )
                )
                val plan = WorkoutPlanCache.loadDayVos(this, workoutData.getWorkoutId(), false)
                val dayVo = plan.getOrNull(workoutData.getDay())
                // The rest intro is used only when the day exists and its list is non-null and
                // empty; a missing day or a null list goes to the normal intro.
                if (dayVo != null && dayVo.dayList != null && dayVo.dayList.isEmpty()) {
                    LWActionIntroRestActivity.start(this, workoutData)
                } else {
                    AppUtils.startSingleWorkoutIntro(this, workoutData)
                }
            }

            ExploreLockHelper.isExploreId(item.getWorkoutId()) -> {
                // Explore workouts are passed on unchanged, with no title or rest check.
                AppUtils.startSingleWorkoutIntro(this, item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(FavoriteEvent.Refresh)
    }

    /**
     * binding is assigned here, and every member that reads binding depends on this having run
     * first.
     */
    override fun createContentView(): View {
        // Edge-to-edge is set up as a side effect whenever the content view is made.
        WindowInsetsHelper.setSystemBarStyle(this)
        binding = ActivityFavoriteBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun getScreenName(): String = "FavoriteActivity"

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, FavoriteActivity::class.java))
        }
    }

    /**
     * A two-page adapter whose second page exists only while showFavorites is true.
     */
    class FavoritePagerAdapter(
        fragmentActivity: FragmentActivity,
        private var showFavorites: Boolean
    ) : FragmentStateAdapter(fragmentActivity) {


        fun setShowFavorites(show: Boolean) {
            // The adapter is notified only when the value actually changes, so repeated state
            // updates do not rebuild the pages.
            if (showFavorites != show) {
                showFavorites = show
                notifyDataSetChanged()
            }
        }

        // The favorites page is only offered while there are favorites
        override fun getItemCount(): Int =
            if (showFavorites) 2 else 1



        /**
         * Any position other than 1 returns a RecentFragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> RecentFragment()
                1 -> FavoriteFragment()
                else -> RecentFragment()
            }
        }
    }

}
