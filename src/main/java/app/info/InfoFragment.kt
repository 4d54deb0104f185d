/*
 * Shows one exercise as a sheet that slides up over a dimmed background, with a two-page pager
 * (animated preview, then video), duration or repetition text, a description, a difficulty switch
 * and an FAQ header. The lifecycle hooks run initData, then initViews, then initContent, which
 * calls setupViews to wire the pager, tabs, difficulty popup and description. Each view step picks
 * the portrait or the landscape ("Fixed") copy of the header views through
 * WindowUtils.isLandscapeFragment. The navState field gates dismissal: an idle back press or tap
 * animates the sheet out, and when that ends handleBack runs again to post InfoDismissEvent or
 * defer to the superclass. A difficulty change rewrites the workout's action ids and reruns
 * initData and initContent so the whole sheet is rebuilt for the new action.
 */
package app.info

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.data.utils.YoutubeWebView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.action3.ActionManager
import actiondesc.ActionDescriptionHelper
import app.analytics.Events
import codes.EventCodes
import com.binioter.guideview.f_2
import com.binioter.guideview.g_2
import com.google.android.material.tabs.TabLayout
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.ScreenUtils
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import util.DimensionUtils
import common.clickWithDebounce
import config.ConfigLoader
import app.ui.binding.IncludedLayoutBinding
import eventbus.EventDispatcher
import events.InfoDismissEvent
import experiment.Exp1125Flag
import splits.training.explore.ExploreLockHelper
import explore.ExplorePrefs
import extensions.WindowUtils
import extensions.dpToPxInt
import extensions.getUnitHandler
import extensions.statusBarHeight
import guide.InfoGuideComponent
import java.lang.reflect.Proxy
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import md.Analytics2
import prefs.PrefsLoader
import thirtyday.progress.NextDayHelper
import app.ids.ColorIds
import app.ids.DimenRes
import resources.LayoutIds
import app.ids.ResourceIds
import app.ids.ViewIds
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.utils.LanguageUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory
import splits.splitstraining.dothesplits.splitsin30days.utils.ViewVisibilityStore
import splits.splitstraining.dothesplits.splitsin30days.views.NoScrollViewPager
import splits.splitstraining.dothesplits.splitsin30days.views.PopupWindow.PopupWindowDifficultChoose
import app.state.ProgressState
import tabs.TabStyleHelper
import toast.ToastUtils
import video.VideoSource
import viewbinding.FragmentBindingDelegate
import youtube.YoutubeVideoUtil

/**
 * Sheet sliding in from the bottom that shows an action's preview animation, video,
 * description and FAQ entry.
 */
class InfoFragment : Analytics2() {
    companion object

    /**
     * Exit states: idle lets back presses and sheet taps start animateOut, exiting ignores both,
     * and finishing lets handleBack complete the dismissal.
     */
    private val stateIdle = 0
    private val stateExiting = 1
    private val stateFinishing = 2
    private var navState = stateIdle
    /**
     * Bound on demand from requireView(), so it is only usable while the fragment has a view.
     */
    private val binding by FragmentBindingDelegate<InfoFragment, IncludedLayoutBinding> {
        IncludedLayoutBinding.bind(it.requireView())
    }
    /**
     * Records the detail layout's child visibilities before the ConstraintSet calls in
     * onConfigurationChanged and puts them back afterwards, so those calls cannot leave the
     * visibilities changed.
     */
    private val transitionHelper = ViewVisibilityStore()
    /**
     * Created by setupDifficulty only for plan workouts; it stays null otherwise, and
     * showDifficultyPopup then does nothing.
     */
    private var difficultyChoose: PopupWindowDifficultChoose? = null
    /**
     * Set by showGuide; animateOut calls d() and e() on it for plan workouts.
     */
    private var guideView: f_2? = null
    /**
     * Picks the paused or normal button label in setupPlayer and, at the end of the exit
     * animation, whether InfoDismissEvent is posted instead of the default back handling.
     */
    private var pauseState = false
    /**
     * The coroutine loading the description; renderActionDesc cancels it before starting another
     * so only the latest request can bind its result.
     */
    private var renderJob: Job? = null
    /**
     * Keeps the exercise_detail_click event to one send across scrolls and saved state;
     * initData(null) after a difficulty change resets it to false, so it can be sent once more.
     */
    private var scrollEventSent = false
    /**
     * -1 means not captured yet; the first updateTopMargin call stores the header's original top
     * margin here so a false argument can restore it.
     */
    private var topMarginDefault = -1
    /**
     * Pager pages in order: index 0 is the preview, index 1 the video. setupPager clears and
     * refills the list, so it holds two entries after each call.
     */
    private val fragmentViews = mutableListOf<View>()
    /**
     * Set in initViews from layouts inflated without a parent, so the pager can add them as pages.
     */
    lateinit var videoView: View
    lateinit var previewView: View
    lateinit var actionPlayer: ActionPlayView
    lateinit var detailView: View

    /**
     * One adapter instance serves both the portrait and the landscape pager.
     */
    private val pagerAdapter = InfoPagerAdapter()

    /**
     * The page object for each position is the page view itself, so adding and removing pages
     * moves the stored views in and out of the pager.
     */
    inner class InfoPagerAdapter : PagerAdapter() {

        // Removes the view stored at this position from the pager.
        override fun b(container: ViewGroup, position: Int, obj: Any) {
            (container as ViewPager).removeView(fragmentViews[position])
        }

        // Page count follows fragmentViews, which is 2 after setupPager.
        override fun e(): Int {
            return fragmentViews.size
        }

        // Adds the existing page view, not a fresh one, and returns that same view as the key that
        // isViewFromObject compares against.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(fragmentViews[position])
            return fragmentViews[position]
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        // Title is empty when A0() is false; position 0 gets the preview label and every other
        // position the video label.
        override fun g(position: Int): CharSequence {
            if (!A0()) {
                return ""
            }
            return if (position == 0) requireActivity().getString(ResourceIds.previewTab)
            else requireActivity().getString(ResourceIds.videoTab)
        }
    }

    /**
     * Created on first use and passed to every AppEventSender call here.
     */
    private val tracker: Exp1125Flag by lazy { Exp1125Flag.getInstance() }

    /**
     * After 100 ms the layout is rebuilt for the new orientation, with A0() checked again inside
     * because the fragment may have changed state during the delay.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!A0()) return
        view?.postDelayed({
            if (!A0()) return@postDelayed
            // Visibilities run first so setupPager and setupTabs attach to the pager and tab set
            // now shown for this orientation.
            updateViewVisibility()
            setupPager()
            setupTabs()
            val constraintLayout = detailView as ConstraintLayout
            transitionHelper.saveVisibility(constraintLayout)
            val constraintSet = ConstraintSet()
            constraintSet.o(activity, LayoutIds.infoDetail)
            constraintSet.i(detailView as ConstraintLayout)
            transitionHelper.restoreVisibility(constraintLayout)
            // Rerun because the side that holds the navigation bar, and so the guideline that must
            // move, can change with orientation.
            applyDisplayCutout()
            setupFaqButton()
        }, 100)
    }

    /**
     * Pushes the sheet's content below the status bar by padding only its top by the status bar
     * height.
     */
    override fun applyStatusBarPadding(group: ViewGroup?) {
        if (!A0()) return
        detailView.setPadding(0, requireContext().statusBarHeight(), 0, 0)
    }

    /**
     * Reads a saved state first and the fragment argument second. Example: a null bundle with no
     * arguments gives pauseState false and scrollEventSent false. showDifficultyPopup also calls
     * this with null.
     */
    override fun initData(data: Bundle?) {
        super.initData(data)
        actionName = actionData.currentAction().name
        pauseState = data?.getBoolean("key_pause_state")
            ?: (arguments?.getBoolean("extra_info_pause_state", false) ?: false)
        scrollEventSent = data?.getBoolean("key_send_scroll_event") ?: false
    }

    override fun initViews() {
        // Both pages are inflated with no parent; the pager adds them when it instantiates each
        // page.
        videoView = LayoutInflater.from(activity).inflate(LayoutIds.infoVideo, null)
        previewView = LayoutInflater.from(activity).inflate(LayoutIds.infoPreview, null)
        // The non-null assertion throws if the preview layout has no ActionPlayView under that id.
        actionPlayer = (previewView.findViewById<View>(ViewIds.actionPlayView) as? ActionPlayView)!!
        videoContainer = videoView.findViewById(ViewIds.videoContainer)
        nameTv = findViewById(ViewIds.nameTv) as TextView
        timesTv = findViewById(ViewIds.timesTv) as TextView
        introduceTv = findViewById(ViewIds.introduceTv) as TextView
        bottomLayout = findViewById(ViewIds.bottomLayout) as ViewGroup
        backView = findViewById(ViewIds.backView)
        detailView = findViewById(ViewIds.detailView)
        rootLayout = findViewById(ViewIds.rootLayout) as ConstraintLayout
        updateViewVisibility()
    }

    /**
     * Posted to the main looper so animateIn runs after onViewCreated has returned rather than
     * inside it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Handler(Looper.getMainLooper()).post {
            animateIn()
        }
    }

    /**
     * Any currentPage other than 0 maps to tab 1, and l() is called on that tab of the pager set
     * for the current orientation.
     */
    override fun t1(bundle: Bundle?) {
        super.t1(bundle)
        if (!A0()) return
        val tabIndex = if (currentPage == 0) {
            0
        } else {
            1
        }
        val tabLayout = if (WindowUtils.isLandscapeFragment(this)) {
            binding.includedHeader.tabLayoutFixed
        } else {
            binding.includedHeader.tabLayout
        }
        tabLayout.getTabAt(tabIndex)?.l()
    }

    /**
     * Destroys the player and clears the reference so the next loadVideo or startVideo builds a
     * new one; unlike stopVideo it leaves currentPage as it is and skips watchOutside().
     */
    private fun releaseVideo() {
        videoUtil?.run {
            destroy();
            videoUtil = null
        }
    }

    /**
     * Prefs and config are loaded before setupViews, which reads them. Called again with null by
     * showDifficultyPopup, so exercise_detail_show is sent on a fresh creation and after each
     * difficulty change, but not when restored from a saved state.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        super.initContent(savedInstanceState)
        PrefsLoader.load(requireContext())
        ConfigLoader.load(requireContext())
        ProgressState.setShown(true)
        setupViews()
        try {
            // A failure while logging is printed and swallowed so it cannot stop the content from
            // being set up.
            SplitsFeedBackUtil.logActionShown(actionData?.currentAction()?.id, "infoAction")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        ExplorePrefs.setInfoShown(true)
        if (savedInstanceState == null) {
            // Event values: "exercising", the language group, then "1" when the current action id
            // is special and "0" otherwise.
            AppEventSender.sendEvent(
                tracker, "exercise_detail_show",
                values = AppEventSender.joinValues(
                    "exercising",
                    LanguageUtils.getLanguageGroup(),
                    if (ExploreLockHelper.isSpecialId(currentActionId())) "1" else "0"
                )
            )
        }
    }

    /**
     * Resumes an existing player instead of building a second one; otherwise builds one from
     * currentActionId(), currentVideoUrl() and VideoSource.tag() inside videoContainer.
     */
    override fun loadVideo() {
        if (!A0() || activity == null) return
        if (videoUtil != null) {
            resumeVideo()
            return
        }
        videoUtil = YoutubeVideoUtil(
            requireActivity(),
            currentActionId(),
            currentVideoUrl(),
            VideoSource.tag()
        ).apply {
            initYoutubeWithWebView(videoContainer, YoutubeWebView(requireActivity()), object :
                YoutubeVideoUtil.PlayerListener {
                // A player error tears the player down through stopVideo, which also sends the
                // pager state back to the preview page.
                override fun onError(errorMsg: String) {
                    this@InfoFragment.stopVideo()
                }

                override fun onReady() {
                    this@InfoFragment.onVideoReady()
                }

                override fun onPlayError(errorCode: Int) {

                }
            })
        }
    }

    /**
     * Resetting currentPage to 0 makes t1 and setupTabs select the preview tab the next time they
     * run.
     */
    override fun stopVideo() {
        currentPage = 0
        videoUtil?.run {
            watchOutside()
            destroy()
            videoUtil = null
        }
    }

    /**
     * Keys match the ones initData reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key_pause_state", pauseState)
        outState.putBoolean("key_send_scroll_event", scrollEventSent)
    }

    /**
     * Flow: idle starts animateOut, which sets exiting; when the 300 ms exit animation ends it
     * sets finishing and calls this again. In finishing, a paused session posts InfoDismissEvent;
     * otherwise the superclass handles back. Calls while exiting match no branch and are ignored.
     */
    override fun handleBack() {
        when (navState) {
            stateFinishing -> {
                if (pauseState) {
                    EventDispatcher.instance().post(InfoDismissEvent())
                } else {
                    super.handleBack()
                }
            }

            stateIdle -> {
                animateOut()
            }
        }
    }

    /**
     * setupPlayer runs before setupFaqButton and renderActionDesc, so the pager, tabs and
     * difficulty views exist before the description and FAQ header are set up; the bottom layout
     * is always hidden here.
     */
    private fun setupViews() {
        applyDisplayCutout()
        bindClickListeners()
        updateDurationText()
        setupPlayer()
        setupFaqButton()
        renderActionDesc()
        trackEvent("exe_show")
        bottomLayout.visibility = View.GONE
        ActionDescriptionHelper.preload(requireContext())
        // The first scroll of the header sends exercise_detail_click, with the language group and
        // "1" or "0" for a special action id; later scrolls send nothing while the flag is set.
        binding.includedHeader.scrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (!scrollEventSent) {
                scrollEventSent = true
                AppEventSender.sendEvent(
                    tracker, "exercise_detail_click",
                    values = AppEventSender.joinValues(
                        LanguageUtils.getLanguageGroup(),
                        if (ExploreLockHelper.isSpecialId(currentActionId())) "1" else "0"
                    )
                )
            }
        }
    }

    private fun bindClickListeners() {
        val header = binding.includedHeader
        // Taps on the sheet dismiss it only while idle, so repeated taps during the exit animation
        // do not start it again.
        detailView.setOnClickListener { if (navState == stateIdle) animateOut() }
        header.titleText.setOnClickListener { onHeaderButtonClick() }
        header.llSwitchDifficult.setOnClickListener { showDifficultyPopup() }
    }

    /**
     * Timed actions show time seconds as a formatted duration; others show a repeat count.
     * Example: time 30 is formatted from 30000 ms; an alternating action with time 20 shows "10"
     * with the each-side label, and 21 also shows 10 because of integer division.
     */
    private fun updateDurationText() {
        if (!A0()) return
        timesTv.visibility = View.GONE
        val header = binding.includedHeader
        if (isTimedAction) {
            header.tipText.text = requireActivity().getString(ResourceIds.duration)
            header.setsText.text =
                TdTools.formatDate(actionData.actionItem.time.toLong() * 1000).toString()
        } else {
            header.tipText.text = if (actionData.currentAction().alternation) {
                requireContext().getString(ResourceIds.repeat) + "(" + requireContext().getString(
                    ResourceIds.eachSide
                ) + ")"
            } else {
                requireActivity().getString(ResourceIds.repeat)
            }
            header.setsText.text = if (actionData.currentAction().alternation) {
                (actionData.actionItem.time / 2).toString()
            } else {
                actionData.actionItem.time.toString()
            }
        }
    }

    /**
     * Resets navState to idle, so rebuilding after a difficulty change leaves the sheet able to
     * dismiss again.
     */
    private fun setupPlayer() {
        actionPlayer.setPlayer(LottiePlayerFactory.createPlayer(requireActivity()))
        navState = stateIdle
        setupPager()
        setupTabs()
        setupDifficulty()
        adjustPreviewWidth()
        binding.includedHeader.titleText.text =
            n0(if (pauseState) ResourceIds.pausedButtonLabel else ResourceIds.buttonLabel)
    }

    /**
     * Only in portrait on a large screen is the video placeholder fixed at 360 dp, converted to
     * pixels.
     */
    private fun adjustPreviewWidth() {
        if (!A0()) return
        if (WindowUtils.isLandscapeFragment(this)) return
        val width = 360f.dpToPxInt()
        if (ScreenUtils.isLargeScreen(requireContext())) {
            binding.includedHeader.infoWebviewPlaceHolder.layoutParams.width = width
        }
    }

    /**
     * Screens at most 320 dp wide use the small tab text size; others use the normal one. The
     * chosen size is also applied to the no-video text, which replaces the tabs when there is no
     * video URL.
     */
    private fun setupTabs() {
        if (!A0()) return
        val headerTextSize = resources.getDimensionPixelSize(DimenRes.tabTextSize)
        val w = DimensionUtils.pxToDp(requireContext(), DimensionUtils.screenWidth(requireContext())).toFloat()
        val tabTextSize = if (w <= 320f) {
            resources.getDimensionPixelSize(DimenRes.tabTextSizeSmall).toFloat()
        } else {
            headerTextSize.toFloat()
        }
        TabStyleHelper.setTextSize(tabTextSize)
        val tabLayout: TabLayout
        val headerText: TextView
        val viewPager: NoScrollViewPager
        if (WindowUtils.isLandscapeFragment(this)) {
            tabLayout = binding.includedHeader.tabLayoutFixed
            headerText = binding.includedHeader.infoNoVideoTvFixed
            viewPager = binding.includedHeader.viewPagerFixed
        } else {
            tabLayout = binding.includedHeader.tabLayout
            headerText = binding.includedHeader.infoNoVideoTv
            viewPager = binding.includedHeader.viewPager
        }
        if (hasVideoUrl()) {
            tabLayout.visibility = View.VISIBLE
            headerText.visibility = View.INVISIBLE
        } else {
            tabLayout.visibility = View.GONE
            headerText.visibility = View.VISIBLE
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
        }
        tabLayout.o()
        // callbacks that are not overridden go to a proxy that does nothing
        val tabSelectedProxy =
            Proxy.newProxyInstance(
                TabLayout.OnTabSelectedListener::class.java.classLoader,
                arrayOf(TabLayout.OnTabSelectedListener::class.java),
                getUnitHandler()
            ) as TabLayout.OnTabSelectedListener
        // a() and b() restyle the newly selected and unselected tabs; c() is passed on to the
        // do-nothing proxy.
        tabLayout.d(object : TabLayout.OnTabSelectedListener by tabSelectedProxy {
            override fun a(tab: TabLayout.Tab) {
                if (!A0()) return
                TabStyleHelper.applySelectedStyle(requireActivity(), tab)
            }

            override fun b(tab: TabLayout.Tab) {
                if (!A0()) return
                TabStyleHelper.applyUnselectedStyle(requireActivity(), tab)
            }

            override fun c(tab: TabLayout.Tab) {
                tabSelectedProxy.c(tab)
            }
        })
        // Binding the tabs to the pager fills them from the adapter titles, which are empty while
        // A0() is false.
        tabLayout.setupWithViewPager(viewPager)

        val index = if (currentPage == 0) {
            0
        } else {
            1
        }
        // Posted so tab styling, the l() call on the chosen tab and the scroll reset run after
        // setupWithViewPager; the body rechecks the fragment first because it runs later.
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.post {
            if (activity == null || !A0()) {
                return@post
            }
            TabStyleHelper.initTabs(requireActivity(), tabLayout, index)
            tabLayout.getTabAt(index)?.l()
            // Scrolls back to the top so a rebuilt sheet starts at its beginning.
            binding.includedHeader.scrollView.scrollTo(0, 0)
        }
    }

    /**
     * Clearing before adding keeps the list at exactly two pages however often this runs; paging
     * is disabled when there is no video URL, so only the preview can be reached then.
     */
    private fun setupPager() {
        if (!A0()) return
        fragmentViews.clear()
        fragmentViews.add(previewView)
        fragmentViews.add(videoView)
        val viewPager: NoScrollViewPager = if (WindowUtils.isLandscapeFragment(this)) {
            binding.includedHeader.viewPagerFixed
        } else {
            binding.includedHeader.viewPager
        }
        viewPager.adapter = pagerAdapter
        viewPager.setScrollable(hasVideoUrl())
        viewPager.pageMargin = 16f.dpToPxInt()
        viewPager.g()

        // callbacks that are not overridden go to a proxy that does nothing
        val pageChangeListenerProxy =
            Proxy.newProxyInstance(
                ViewPager.OnPageChangeListener::class.java.classLoader,
                arrayOf(ViewPager.OnPageChangeListener::class.java),
                getUnitHandler()
            ) as ViewPager.OnPageChangeListener
        // onPageScrolled and c() go to the do-nothing proxy; d() gets the selected page.
        viewPager.c(object : ViewPager.OnPageChangeListener by pageChangeListenerProxy {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListenerProxy.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun c(state: Int) {
                pageChangeListenerProxy.c(state)
            }

            // Page 0 pauses any player; any other page starts the video, and startVideo returns at
            // once if a player already exists.
            override fun d(position: Int) {
                if (position == 0) {
                    currentPage = 0
                    videoUtil?.pauseYoutube()
                } else {
                    currentPage = 1
                    startVideo()
                }
            }
        })

        // The preview frames come from the exercise id, which initData and initContent refresh
        // after a difficulty change.
        actionPlayer.setActionFrames(actionData.getActionFrames(actionData.exercise.id))
    }

    /**
     * The background fades from alpha 0 to 127 of 255 (about half-opaque black) over 300 ms while
     * the sheet slides up from one screen height below to its place.
     */
    private fun animateIn() {
        if (!A0()) return
        val bgAnimator = ValueAnimator.ofInt(0, 127)
        bgAnimator.setDuration(300)
        bgAnimator.addUpdateListener { animation: ValueAnimator ->
            val alpha = animation.animatedValue as Int
            val color = Color.argb(alpha, 0, 0, 0)
            rootLayout.setBackgroundColor(color)
        }
        bgAnimator.start()

        val view = detailView
        val yValue = DimensionUtils.screenHeight(requireActivity())
        view.y = yValue.toFloat()
        view.visibility = View.VISIBLE
        view.animate()
            .translationY(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The listener is cleared because ViewPropertyAnimator keeps it, and a later
                    // animate() on this view would otherwise call showGuide again.
                    view.animate().setListener(null)
                    showGuide()

                }
            })
            .start()
    }

    /**
     * navState is set to exiting before anything else so back presses and sheet taps are ignored
     * until the animation ends.
     */
    private fun animateOut() {
        if (!A0()) return
        navState = stateExiting

        if (isPlanWorkout()) {
            guideView?.run {
                d()
                e()
            }
        }

        val buttonAnimator = AnimatorSet()
        // Fades the fragment's root view while the sheet slides down by one screen height; both
        // run 300 ms together, and the end callback moves to finishing and reenters handleBack.
        val opacityAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        opacityAnim.duration = 300
        opacityAnim.interpolator = AccelerateDecelerateInterpolator()
        val move_distance = DimensionUtils.screenHeight(requireContext())
        val translateAnim =
            ObjectAnimator.ofFloat(detailView, "translationY", 0f, move_distance.toFloat())
        translateAnim.duration = 300
        translateAnim.interpolator = AccelerateDecelerateInterpolator()
        buttonAnimator.playTogether(opacityAnim, translateAnim)
        buttonAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                navState = stateFinishing
                handleBack()
            }
        })
        buttonAnimator.start()
    }

    /**
     * Landscape shows the "Fixed" pager, tabs, placeholder and mask and hides the portrait ones,
     * and portrait does the reverse; both no-video texts are hidden here and setupTabs shows the
     * right one when there is no video.
     */
    private fun updateViewVisibility() {
        if (!A0()) return
        val isLandscape = WindowUtils.isLandscapeFragment(this)
        binding.includedHeader.run {
            infoNoVideoTvFixed.visibility = View.GONE
            tabLayoutFixed.visibility = if (isLandscape) View.VISIBLE else View.GONE
            infoWebviewPlaceHolderFixed.visibility = if (isLandscape) View.VISIBLE else View.GONE
            viewPagerFixed.visibility = if (isLandscape) View.VISIBLE else View.GONE
            videoMaskFixed.visibility = if (isLandscape) View.VISIBLE else View.GONE
            infoNoVideoTv.visibility = View.GONE
            tabLayout.visibility = if (isLandscape) View.GONE else View.VISIBLE
            infoWebviewPlaceHolder.visibility = if (isLandscape) View.GONE else View.VISIBLE
            viewPager.visibility = if (isLandscape) View.GONE else View.VISIBLE
            videoMask.visibility = if (isLandscape) View.GONE else View.VISIBLE
        }
    }

    /**
     * Non-plan workouts hide the switch. Level 2 gets the level-two footer and every other level
     * the level-one footer. A new popup is built on each call, replacing the previous one.
     */
    private fun setupDifficulty() {
        if (!A0()) return
        if (!isPlanWorkout()) {
            binding.includedHeader.llSwitchDifficult.visibility = View.GONE
        } else {
            if (actionData.currentAction().level == 2) {
                binding.includedHeader.footerText.text = requireContext().getString(ResourceIds.levelTwoText)
            } else {
                binding.includedHeader.footerText.text = requireContext().getString(ResourceIds.levelOneText)
            }
            binding.includedHeader.llSwitchDifficult.visibility = View.VISIBLE
            difficultyChoose = PopupWindowDifficultChoose(context).apply {
                c0(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                setExercise(actionData.currentAction())
                updateViews()
            }
        }
    }

    /**
     * Runs at the end of animateIn, only for plan workouts and only until a() on the listener
     * stores the shown flag.
     */
    private fun showGuide() {
        if (!A0()) return
        if (!isPlanWorkout() || FlagPref.isInfoGuideShowed()) return
        val builder = g_2()
        builder.g(binding.includedHeader.llSwitchDifficult)
            .c(150)
            .d(20)
            .e(25)
        builder.f(object : g_2.b_2 {
            override fun onDismiss() {

            }

            override fun a() {
                FlagPref.setInfoGuideShowed(true)
            }
        })
        val barView = InfoGuideComponent()
        // Tapping the guide bar calls e() on the guide built below; the assertion relies on
        // guideView being set before the tap.
        barView.setOnClick {
            guideView!!.e()
        }
        builder.a(barView)
        guideView = builder.b()
        guideView!!.l(activity)
    }

    /**
     * Requires the host activity to be ActionActivity; the cast throws otherwise. Example: a
     * reserved id other than -1 with level 0, day position 2, index 3 and action 15 from source
     * "s" logs def_exe_show with "1_3_3_15_s".
     */
    private fun trackEvent(label: String) {
        val action = (NextDayHelper.getLevelFromWorkoutId(actionData.workoutVo.workoutId) + 1).toString()
        val from = (activity as ActionActivity).getSource()
        if (ExploreLockHelper.isReservedId(actionData.workoutVo.workoutId)) {
            // Workout id -1 logs with a "my_" prefix instead of level and day.
            if (actionData.workoutVo.workoutId == -1L) {
                Events.logCustomEvent(
                    context,
                    "dis_$label",
                    "my_" + actionData.currentIndex() + "_" + actionData.currentAction().id + "_" + from
                )
            } else {
                Events.logCustomEvent(
                    context,
                    "def_$label", "" + action + "_" + (TdTools.getDayPos(
                        context
                    ) + 1) + "_" + actionData.currentIndex() + "_" + actionData.currentAction().id + "_" + from
                )
            }
        } else {
            Events.logCustomEvent(
                context,
                "dis_$label",
                "" + ExploreLockHelper.fromExploreId(actionData.workoutVo.workoutId) + "_" + actionData.currentIndex() + "_" + actionData.currentAction().id + "_" + from
            )
        }
    }

    /**
     * True only when the action has a paired id, a workout is present and that workout is not an
     * explore workout.
     */
    private fun isPlanWorkout(): Boolean {
        return ExploreLockHelper.hasPairedId(actionData.currentAction().id) && actionData.workoutVo != null
                && !ExploreLockHelper.isExploreId(actionData.workoutVo.workoutId)
    }

    private fun updateWorkoutData() {
        if (!ExploreLockHelper.hasPairedId(actionData.currentAction().id)) return
        val pairedId = ExploreLockHelper.getPairedId(actionData.currentAction().id)
        if (pairedId != null) {
            // need to replace this plan action
            val action = ActionManager.getExerciseVo(pairedId)
            // The map sends the current id to its pair and the old action's first related id to
            // the new action's first one, when both actions have one.
            val targetMap = mutableMapOf(actionData.currentAction().id to pairedId)
            val oldAction = actionData.currentAction()
            val oldIds = oldAction.relatedIds
            val newIds = action.relatedIds
            if (oldIds != null && oldIds.isNotEmpty() && !newIds.isNullOrEmpty()) {
                targetMap[oldIds[0]] = newIds[0]
            }
            // The map is applied to the current workout; actionData.reload() in the difficulty
            // listener then reads the new action.
            WorkoutHelper.applyIdMap(context, actionData.workoutVo, targetMap)
        }
    }

    /**
     * Below Android P there is no cutout API, so only the navigation bar insets are applied.
     */
    private fun applyDisplayCutout() {
        if (!A0()) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            applySafeInsets()
            return
        }
        val view = activity?.window?.decorView

        if (view == null) {
            applySafeInsets()
        } else {
            // Posted to the decor view so rootWindowInsets is read after the view is attached; the
            // cutout's left, right and bottom safe insets set the guidelines before
            // applySafeInsets adds the navigation bar size on top.
            view.post {
                val displayCutout = view.rootWindowInsets?.displayCutout
                if (displayCutout != null) {
                    this@InfoFragment.view?.findViewById<Guideline?>(ViewIds.guidelineLeft)?.setGuidelineBegin(displayCutout.safeInsetLeft)
                    this@InfoFragment.view?.findViewById<Guideline?>(ViewIds.guidelineRight)?.setGuidelineEnd(displayCutout.safeInsetRight)
                    this@InfoFragment.view?.findViewById<Guideline?>(ViewIds.guidelineBottom)?.setGuidelineEnd(displayCutout.safeInsetBottom)
                }
                applySafeInsets()
            }
        }
    }

    /**
     * True uses the header top margin dimension; false restores the margin captured on the first
     * call. Layout params are reassigned only when the margin changes.
     */
    private fun updateTopMargin(hasTopBar: Boolean) {
        if (!A0()) return
        val headerView = binding.includedHeader.headerBinding.root
        val params = headerView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (topMarginDefault < 0) {
            topMarginDefault = params.topMargin
        }
        val targetTopMargin = if (hasTopBar) {
            resources.getDimensionPixelSize(DimenRes.headerTopMargin)
        } else {
            topMarginDefault
        }
        if (params.topMargin != targetTopMargin) {
            params.topMargin = targetTopMargin
            headerView.layoutParams = params
        }
    }

    /**
     * The change listener is set again on each show, replacing the earlier one.
     */
    private fun showDifficultyPopup() {
        if (!A0()) return
        difficultyChoose?.run {
            setAnchorView(binding.includedHeader.llSwitchDifficult); p(binding.includedHeader.llSwitchDifficult)
            setOnDifficultyChangedListener(object : PopupWindowDifficultChoose.OnDifficultyChangedListener {
                override fun onDifficultyChanged() {
                    if (!A0()) return
                    if (actionData.currentAction().level == 2) {
                        binding.includedHeader.footerText.text = requireContext().getString(ResourceIds.levelTwoText)
                    } else {
                        binding.includedHeader.footerText.text = requireContext().getString(ResourceIds.levelOneText)
                    }

                    // The old action's video and preview views are discarded before the ids change
                    // so nothing from the previous action remains on screen.
                    releaseVideo()
                    actionPlayer.removeAllViews()
                    // replace current exercise
                    updateWorkoutData()
                    // reload and setChanged run after updateWorkoutData so they see the replaced
                    // ids; initData(null) and initContent(null) then rebuild the sheet from them.
                    actionData.reload()
                    actionData.setChanged(true)
                    EventDispatcher.instance().post(EventCodes.DIFFICULTY_CHANGED)
                    initData(null)
                    initContent(null)

                    // Logged value: level plus one, day position plus one, index, action id, then
                    // the "_info2" suffix.
                    val diff = (NextDayHelper.getLevelFromWorkoutId(actionData.workoutVo.workoutId) + 1).toString()
                    Events.logCustomEvent(
                        this@InfoFragment.context,
                        "workout_difficulty_level",
                        "" + diff + "_" + (TdTools.getDayPos(
                            this@InfoFragment.context
                        ) + 1) + "_" + actionData.currentIndex() + "_" + actionData.currentAction().id + "_info2"
                    )
                    if (actionData.currentAction().level == 1) {
                        ToastUtils.makeText(
                            requireContext(),
                            ResourceIds.switchedToLevelOne
                        ).show()
                    } else {
                        ToastUtils.makeText(requireContext(), ResourceIds.switchedToLevelTwo)
                            .show()
                    }
                }
            })
        }
    }

    /**
     * True when the action's video URL for this activity is neither null nor empty.
     */
    private fun hasVideoUrl() = !TextUtils.isEmpty(actionData.getVideoUrl(activity))

    /**
     * Unlike loadVideo, an existing player is left alone, and the exe_video_show event is logged
     * only when a new player is built.
     */
    private fun startVideo() {
        if (!A0() || activity == null) return
        if (videoUtil != null) {
            return
        }
        trackEvent("exe_video_show")
        videoUtil = YoutubeVideoUtil(
            requireActivity(),
            actionData.currentAction().id, actionData.currentAction().videoUrl, "ActionInfo"
        ).apply {
            initYoutubeWithWebView(
                videoContainer,
                YoutubeWebView(requireActivity()),
                object : YoutubeVideoUtil.PlayerListener {
                    override fun onError(errorMsg: String) {
                        this@InfoFragment.stopVideo()
                    }

                    override fun onReady() {
                        this@InfoFragment.onVideoReady()
                    }

                    override fun onPlayError(errorCode: Int) {

                    }
                })
        }
    }

    /**
     * Runs once the navigation bar's position and size arrive. Left uses guidelineLeft and grows
     * its a field; every other position grows b on its guideline. Unknown maps to right in
     * landscape and bottom in portrait. Example: with size 48, a of 0 becomes 48, 20 becomes 68,
     * and 48 stays 48.
     */
    fun applySafeInsets() {
        if (!A0()) return
        NavigationBarHelper.getNavigationBarInfoAsync(requireActivity()) { (position, size) ->
            if (!A0()) return@getNavigationBarInfoAsync
            val guidelineId = when (position) {
                NavigationBarPosition.LEFT -> ViewIds.guidelineLeft
                NavigationBarPosition.RIGHT -> ViewIds.guidelineRight
                NavigationBarPosition.BOTTOM -> ViewIds.guidelineBottom

                NavigationBarPosition.UNKNOWN -> {
                    if (WindowUtils.isLandscapeFragment(this)) {
                        ViewIds.guidelineRight
                    } else {
                        // portrait mode
                        ViewIds.guidelineBottom
                    }
                }
            }
            val lineGuide = view?.findViewById<Guideline?>(guidelineId)
            val params = lineGuide?.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                if (position == NavigationBarPosition.LEFT) {
                    if (params.a < size) {
                        params.a += size
                    }
                } else {
                    if (params.b < size) {
                        params.b += size
                    }
                }
                lineGuide?.layoutParams = params
            }
        }
    }

    /**
     * Outside the Y3 group only the plain intro text shows. In Y3 both views are hidden while the
     * description loads, and the result is used only if the current action id still matches the
     * requested one, so a load for an action replaced by a difficulty change is dropped.
     */
    private fun renderActionDesc() {
        if (!A0()) return
        val appContext = context ?: return
        val data = actionData ?: return
        val exercise = data.currentAction() ?: return
        val descView = binding.includedHeader.actionDescSections
        updateTopMargin(false)
        if (!ABTestHelper.isGroupY3(appContext)) {
            introduceTv.visibility = View.VISIBLE
            descView.visibility = View.GONE
            // updateTopMargin(false) already called before the group check
            return
        }
        introduceTv.visibility = View.GONE
        descView.visibility = View.GONE
        renderJob?.cancel()
        val actionId = exercise.id
        renderJob = viewLifecycleOwner.lifecycleScope.launch {
            val description = ActionDescriptionHelper.getDescription(appContext, actionId)
            if (!A0()) return@launch
            val current = actionData ?: return@launch
            val currentExercise = current.currentAction() ?: return@launch
            if (currentExercise.id != actionId) return@launch
            // A description with any text replaces the intro and moves the header to the top-bar
            // margin; a missing or empty one shows the intro again.
            if (description != null && description.hasAnyText()) {
                introduceTv.visibility = View.GONE
                descView.bind(description)
                updateTopMargin(true)
            } else {
                introduceTv.visibility = View.VISIBLE
                descView.visibility = View.GONE
            }
        }
    }

    /**
     * The FAQ header is hidden in landscape; its debounced click opens the FAQ with the
     * orientation flag and "exercise" as the source, and the icon is tinted with SRC_IN.
     */
    private fun setupFaqButton() {
        if (!A0()) return
        binding.includedHeader.headerBinding.root
            .visibility =
            if (WindowUtils.isLandscapeFragment(this)) View.GONE else View.VISIBLE
        binding.includedHeader.headerBinding.root.clickWithDebounce {
            if (A0()) {
                FaqHelper.openFaqActivity(
                    requireActivity(),
                    WindowUtils.isLandscapeFragment(this),
                    from = "exercise"
                )
            }
        }
        binding.includedHeader.headerBinding.faqIcon.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                ColorIds.faqIconTint
            ), PorterDuff.Mode.SRC_IN
        )
    }
}
