/*
 * Runs a ten-page onboarding flow in a `ViewPager2` whose swiping is turned off, so the page only
 * moves through `goToNextPage` and `goToPreviousPage`. `currentPage` mirrors the pager position,
 * and `navEnabled` decides whether the next button does anything. On pages 2, 4, 6 and 8, the
 * page's fragment decides through `canGoNext`. Page 3 may first go through the notification
 * permission and retain dialog flow. The last page sends premium users to `HomeActivity` and all
 * others to `GuideIapActivity`, then finishes. `currentPage` and `dialogShown` are saved and
 * restored across recreation.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.adapters.GuidePagerAdapter
import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import click.setOnThrottledClick
import databinding.ActivityGuideBinding
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView
import dialog.NotificationRetainDialog
import guidescreen.GuideScreenTracker
import guidetracking.GuidePageTracker
import app.state.ProgressState
import res.Layouts
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideAction
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFragment1
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideSimpleFragment
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.BannerGuideFragment
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideThreeFragment
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFragment4
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideListFragment
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFinalFragment
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFragment7
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFragment8
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideFragment9
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideViewModel
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.BaseGuideFragment
import splits.splitstraining.dothesplits.splitsin30days.utils.PremiumHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.PrefsUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.applyInsetsPadding
import splits.splitstraining.dothesplits.splitsin30days.utils.logEvent
import splits.splitstraining.dothesplits.splitsin30days.utils.setupStatusBar

class GuideActivity : BaseActivity() {
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityGuideBinding.bind(findRootView(activity))
    }
    /**
     * Index into `fragments`, from 0 to 9; saved under "currPos".
     */
    private var currentPage = 0
    /**
     * When false, `goToNextPage` returns at once; the next button is dimmed to match.
     */
    private var navEnabled = true
    /**
     * Set once the retain dialog has been shown, so it appears at most once per flow, recreation
     * included.
     */
    private var dialogShown = false

    /**
     * List order defines the page indices that `goToNextPage`, `trackPageClick` and
     * `updateNavigation` test by number.
     */
    private val fragments by lazy {
        mutableListOf<BaseGuideFragment>(
            GuideFragment1(),
            BannerGuideFragment(),
            GuideThreeFragment(),
            GuideFragment4(),
            GuideListFragment(),
            GuideFinalFragment(),
            GuideFragment7(),
            GuideFragment8(),
            GuideFragment9(),
            GuideSimpleFragment()
        )
    }
    val adapter by lazy { GuidePagerAdapter(this, fragments) }
    private val viewModel by viewModels<GuideViewModel>()

    /**
     * Registered as a property initializer, because AndroidX requires registration before the
     * activity is started. The grant result is ignored, and the code checks
     * `areNotificationsEnabled` directly. If notifications are on, it advances. If the dialog was
     * already shown, it advances anyway. Otherwise it shows the retain dialog once.
     */
    private var permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            logEvent("push_approved", "")
            goToNextPage()
            return@registerForActivityResult
        }
        if (dialogShown) {
            goToNextPage()
            return@registerForActivityResult
        }
        dialogShown = true
        showNotificationDialog()
    }

    // ViewPager2 tags its fragments as "f<position>"
    private fun getFragmentAt(position: Int) =
        (supportFragmentManager.findFragmentByTag("f$position") ?: fragments[position]) as BaseGuideFragment

    private fun goToPreviousPage() {
        // Decrements before the check and re-enables navigation; `onPageSelected` then recomputes
        // the gate for the page shown.
        if (--currentPage >= 0) {
            navEnabled = true
            binding.viewPager.setCurrentItem(currentPage)
        }
    }

    private fun goToNextPage() {
        if (!navEnabled) return
        // On page 3 the permission request replaces the advance; the launcher callback or the
        // dialog calls `goToNextPage` again once it resolves.
        if (currentPage == 3 && shouldRequestNotification()) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else if (currentPage == fragments.size - 1) {
            /**埋点 */
            logEvent("loading3_click", "")
            viewModel.onEvent(GuideAction.Idle)

            // Only premium users mark the guide as seen and set the "long" tag before going home;
            // everyone else goes to the purchase screen.
            if (PremiumHelper.isPremium(this)) {
                markGuideSeen()
                ProgressState.setCurrentTag("long")
                startActivity(
                    Intent(
                        this,
                        HomeActivity::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this,
                        GuideIapActivity::class.java
                    )
                )
            }
            // Finishing removes the guide from the back stack in both branches.
            finish()
        } else {
            // Logs before the increment, so the event names the page being left.
            trackPageClick()
            currentPage++
            binding.viewPager.setCurrentItem(currentPage)
        }
    }

    private fun trackPageClick() {
        val state = viewModel.getStateFlow().value
        when (currentPage) {
            0 -> logEvent("tips1_click","")
            1 -> logEvent("tips2_click","")
            // `% 1000` keeps the last three digits, so a `timePeriod` of 1002 logs "2".
            2 -> logEvent("stretch_time_click","${state.timePeriod % 1000}")
            3 -> logEvent("reminder_allow",if(NotificationManagerCompat.from(this).areNotificationsEnabled()) { "success" } else { "fail" })
            // Level id 1 logs "inter", 2 logs "ad", and any other value logs "be".
            4 -> logEvent("dificulty_click",
                when(state.selectLevelId){
                    1 -> "inter"
                    2 -> "ad"
                    else -> "be"
                })
            5 -> logEvent( "loading1_click","")
            // Each id is reduced `% 1000` and joined with "&", so ids 1001 and 1004 log "1&4".
            6 -> logEvent("caution_areas_click",state.selectAreaIds.map { it % 1000 }.joinToString("&") { it.toString() })
            7 ->  logEvent( "loading2_click","")
            8 ->  logEvent( "goal_click",state.selectTargetIds.map { it % 1000 }.joinToString("&") { it.toString() })
        }
    }

    private fun setupClickListeners() {
        // Taps closer together than 300 ms are dropped, so a double tap cannot skip a page.
        binding.buttonNext.setOnThrottledClick(300L) {
            goToNextPage()
        }
        binding.imageView.setOnThrottledClick(300L) {
            goToPreviousPage()
        }
    }

    private fun markGuideSeen() {
        val spUtil = SPUtil
        val preferences = spUtil.getPreferences(this)
        // Writes false under the guide key; this only happens on the premium path.
        PrefsUtil.put(preferences, spUtil.getGuideKey(), false)
    }

    private inner class PageChangeListener(val binding: ActivityGuideBinding) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // No back arrow on the first page, since there is nothing before it.
            binding.imageView.visibility =
                if (position == 0) View.INVISIBLE else View.VISIBLE
            updateProgressBar(position)
            updateNavigation(position)
        }
    }

    // These pages ask their fragment whether the user may move on
    private fun updateNavigation(position: Int) {
        // Pages 2, 4, 6 and 8 take their gate from their fragment's `canGoNext`; every other page
        // is always passable.
        if (position == 2 || position == 4 || position == 6 || position == 8) {
            setNavEnabled(getFragmentAt(position).canGoNext())
        } else {
            setNavEnabled(true)
        }
    }

    private fun updateProgressBar(position: Int) {
        // The progress bar is one-based, so position 0 shows 1 and the last page shows 10.
        binding.progressBar.setProgress(position + 1)
    }

    private fun setupPager() {
        binding.viewPager.apply {
            adapter = this@GuideActivity.adapter
            // Swiping off keeps `currentPage` in step with the pager. A limit of 10 keeps all ten
            // pages alive, so `getFragmentAt` can find them by tag.
            isUserInputEnabled = false
            offscreenPageLimit = 10
            registerOnPageChangeCallback(
                PageChangeListener(
                    binding,
                ))
        }
        // The callback only fires on selection, so the gate for the starting page is set here.
        updateNavigation(currentPage)
    }

    /**
     * True only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission, and only while
     * notifications are off and the dialog has not been shown.
     */
    private fun shouldRequestNotification() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !dialogShown && !NotificationManagerCompat.from(this).areNotificationsEnabled()

    private fun showNotificationDialog() {
        // If the user declines in the dialog on API 33 and up, the system prompt runs again.
        // Because `dialogShown` is already true, that second result always advances.
        NotificationRetainDialog(this) { allowed ->
            if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                goToNextPage()
            }
        }.show()
    }

    override fun getLayoutId(): Int {
        setupStatusBar(this)
        return Layouts.activityGuide
    }

    override fun initData() {
        GuidePageTracker.track(this)
        GuideScreenTracker.track(this)
        setupPager()
        setupClickListeners()
    }

    override fun initView() {
        super.initView()
        applyInsetsPadding(binding.root)
    }


    /**
     * Public, like `enableNav` and `setNavEnabled`; the 0.5 alpha shows the button is inactive.
     */
    fun disableNav() {
        navEnabled = false
        binding.buttonNext.alpha = 0.5f
    }

    fun enableNav() {
        navEnabled = true
        binding.buttonNext.alpha = 1f
    }

    fun setNavEnabled(enabled: Boolean) {
        if (enabled) enableNav() else disableNav()
    }

    override fun onBackPressed() {
        // Back steps through the pages and only leaves the activity from the first one.
        if (currentPage > 0) {
            goToPreviousPage()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // -1 marks a missing key, which leaves `currentPage` unchanged.
        savedInstanceState.getInt("currPos", -1).takeIf { it != -1 }
            ?.let { currentPage = it }
        dialogShown = savedInstanceState.getBoolean("retainDialogIsShow", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currPos", currentPage)
        // These keys must match the ones read in `onRestoreInstanceState`.
        outState.putBoolean("retainDialogIsShow", dialogShown)
    }

    companion object
}
