/*
 * Runs the app's launch screen: it checks the app and free storage, records launch analytics and
 * first-run state, and may show a splash ad before opening the welcome or home screen. onCreate
 * picks a path. Restored instances and disabled ads go straight to launchNextScreen via
 * restartSplash. Otherwise showSplash either loads an ad while the progress bar steps through 60,
 * 90 and 100 percent, or runs one 2000 ms fill. When the bar reaches 100, showAdThenCloseSplash
 * shows a ready ad, and closing it leads to the next screen. The progress fields, focusState and
 * pendingAdShow are shared between the animator callbacks, the ad listener and the lifecycle
 * methods.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import actions.ActionUtil
import adfree.AdFreeChecker
import ads2.AdConfig
import ads2.SplashAdManager
import adsdk.AdSdkManager
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util.AppContextHolder
import audio.AppSettings
import backup.BackupSync
import binding.ActivitySplashBinding
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.SharePreferenceUtil
import com.obrobex.customplan.utils.NavigationBarHelper
import config.AppConfig
import crypto.Md5Util
import experiment.Exp1125ConfigStore
import experiment.Exp1126ConfigStore
import format.RoundingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.LanguageManager
import app.language.LocaleHelper
import log.SyncLogger
import logging.TagLogger
import notice.NoticeManager
import app.datetime.AppPreferences
import app.reminder2.NewReminderUtils
import app.state.AdConfigReader
import app.state.ProgressState
import report.EventReporter
import res.R
import splits.splitstraining.dothesplits.splitsin30days.base.App
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.AppState
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.utils.GuidePrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.LaunchHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.LowStorageChecker
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.StorageInfo
import stats.StatsTracker
import app.stepcounter.StepUtils
import sync.DataSync
import datetime.DateUtils
import tracker.WidgetTracker
import extensions.setFullscreen
import extensions.setLightStatusBar
import verify.AppVerifier
import version.VersionUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget
import java.util.Locale

class SplashActivity : AppCompatActivity(), SplashAdManager.Listener {

    companion object {
        /**
         * Set to true by launchNextScreen just before it leaves the splash; nothing in this class
         * sets it back to false.
         */
        var isStarted: Boolean = false
    }

    private lateinit var binding: ActivitySplashBinding
    /**
     * Launch source taken from the intent action: 1, 2 or 3 for the recognised actions, otherwise
     * 0. It picks the home tab and is passed on as the "from" extra.
     */
    private var launchFrom: Int = 0
    private var progressAnimator: ObjectAnimator? = null
    private var curProgress: Int = 0
    /**
     * Total time in milliseconds for the bar to go from 0 to 100. In the stepped path each of the
     * three legs gets a third of it, so 6000 gives 2000 ms per leg.
     */
    private var stopTime: Int = 0
    /**
     * Index into progressSteps for the leg now animating. The value 2 means the next animation end
     * hands over to the ad.
     */
    private var step: Int = 0
    private val progressSteps: List<Int> = listOf(60, 90, 100)
    /**
     * Mirrors window focus so a delayed ad is only shown while the window is focused.
     */
    private val focusState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Set when an ad was ready but the window had no focus. The focus observer and onResume both
     * show the ad while it is set.
     */
    private var pendingAdShow: Boolean = false
    /**
     * Set in onStop. Once the activity has been stopped, the ad is skipped and the app goes
     * straight on.
     */
    private var stopped: Boolean = false
    /**
     * Runs the delayed reminder refresh. onDestroy and onKeyDown clear its queue, so a refresh
     * that has not run yet is dropped.
     */
    private val handler: Handler = DelayHandler(Looper.getMainLooper())
    /**
     * Time the first progress animation started, kept only for the log line written when the bar
     * finishes.
     */
    var showStartTime: Long = 0L
        private set

    private val fromNewReminder: Boolean by lazy {
        getIntent().getBooleanExtra("from_new_reminder", false)
    }
    private val fromWidget: Boolean by lazy {
        getIntent()?.getBooleanExtra("extra_from_widget", false) ?: false
    }
    private val updateLanguage: Boolean by lazy {
        getIntent()?.getBooleanExtra("updateLanguage", false) ?: false
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale-wrapped context is attached before anything reads resources, so the splash
        // text follows the app's chosen language. StatsTracker is started after super because the
        // application context is only reachable once a base context is attached.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase!!))
        StatsTracker.init(getApplicationContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate: ActivitySplashBinding = ActivitySplashBinding.inflate(getLayoutInflater())
        this.binding = inflate
        setContentView(binding.root)

        setFullscreen(true)
        setLightStatusBar(false)
        NavigationBarHelper.setTransparentNavigationBar(this)

        // If verification fails, onCreate stops here, before any splash state, analytics or
        // navigation is set up.
        if (!AppVerifier.verify(
                this,
                "https://play.google.com/store/apps/details?id=splits.splitstraining.dothesplits.splitsin30days"
            )
        ) {
            return
        }
        // Activity was only brought to front, an instance is already running
        if ((getIntent().getFlags() and 0x400000) != 0) {
            finish()
            return
        }
        // When the dialog is shown, startup stops, and its OK button finishes the activity.
        if (showLowStorageDialog()) {
            return
        }
        ProgressState.reset()
        handleActionIntent()
        initSplashState()
        setRateSpInfo()
        // A restored instance skips the ad and progress and goes straight on to the next screen.
        if (savedInstanceState != null) {
            restartSplash()
            return
        }
        logSplashShow()
        if (SplashAdManager.isEnabled(this)) {
            showSplash()
        } else {
            restartSplash()
        }
        // These calls still run after restartSplash has already started the next screen and called
        // finish.
        setupMessaging()
        checkResource()
        LaunchHelper.init(this)
        DataSync.init(this)
        BackupSync.init(this)
        if (AdConfig.testMode) {
            setTestDevice(this)
        }
    }

    private fun setTestDevice(context: Context) {
        // The ad SDK is told to treat this device as a test device, using its hashed ID.
        val list = listOf(getTestDeviceId(context))
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(list).build()
        MobileAds.setRequestConfiguration(configuration)
    }

    private fun getTestDeviceId(context: Context): String {
        val string = Settings.Secure.getString(context.contentResolver, "android_id")
        // Produces the MD5 hash of the secure Android ID, upper-cased with the root locale so the
        // text does not depend on the device language.
        return Md5Util().getMD5(string).uppercase(Locale.ROOT)
    }

    private fun handleActionIntent() {
        // Only the first matching action is applied. Any other action, or no action at all, leaves
        // launchFrom at 0.
        if (getIntent() != null && getIntent().getAction() != null) {
            val action = getIntent().getAction()
            if (action == ActionUtil.getAction(this, "action_add_drink_button")) {
                launchFrom = 3
            } else if (action == ActionUtil.getAction(this, "action_add_drink")) {
                launchFrom = 2
            } else if (action == ActionUtil.getAction(this, StepUtils.ACTION_CLICK_STEP)) {
                launchFrom = 1
            }
        }
    }

    private fun showSplash() {
        val timerSplashAdManager = SplashAdManager
        // The stepped progress and ad load are used only when the manager can load and the user is
        // not ad-free. Every other case sets stopTime to 2000 and fills the bar in one leg.
        if (timerSplashAdManager.canLoad(this) && !AdFreeChecker.isAdFree(this)) {
            if (AppState.isAdRemoved(this)) {
                SyncLogger.getInstance().log(this, "splash stop time: remove ad 2000")
                this.stopTime = 2000
                jumpToEnd()
            } else if (timerSplashAdManager.hasAd(this)) {
                SyncLogger.getInstance().log(this, "splash stop time: has ad 2000")
                this.stopTime = 2000
                jumpToEnd()
            } else {
                // No ad is cached yet, so a stopTime set by the manager gives the load time to
                // finish. onAdResult cuts the wait short once a result arrives.
                this.stopTime = timerSplashAdManager.getStopTime(this)
                SyncLogger.getInstance().log(this, "splash stop time:" + this.stopTime)
                startInitialProgress()
                timerSplashAdManager.setListener(this)
                timerSplashAdManager.load(this)
            }
        } else {
            SyncLogger.getInstance().log(this, "splash stop time: do not show" + this.stopTime)
            this.stopTime = 2000
            jumpToEnd()
        }
    }

    private fun initSplashState() {
        FlagPref.setLastOpenTime(System.currentTimeMillis())

        // The first launch clears the flag and marks every new-user store. Music defaults to
        // enabled for new users and disabled for returning ones.
        if (AppPreferences.isFirstLaunch(this)) {
            AppPreferences.setFirstLaunch(this, false)
            ProgressState.setFirstOpen(true)
            MusicConfig.setNewUser(true)
            Exp1125ConfigStore.setNewUser(true)
            Exp1126ConfigStore.setNewUser(true)
            DayStreakPrefs.setNewUser(true)
            initMusicDefaults(true)
        } else {
            initMusicDefaults(false)
            ProgressState.setFirstOpen(false)
            try {
                // Any install version other than 76 sets the first-launch flag again, so the next
                // start goes through the new-user branch. A failure reading the version is only
                // printed.
                if (VersionUtil.getInstallVersion(this) != 76) {
                    AppPreferences.setFirstLaunch(this, true)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            handler.postDelayed({ NewReminderUtils.refreshReminders(this) }, 500)
        }
    }

    private fun initMusicDefaults(enabled: Boolean) {
        // The defaults are written once. After that, the configured flag keeps later launches from
        // overwriting the user's volume and on/off choice.
        if (!MusicConfig.isConfigured()) {
            AppSettings.setVolume(0.2f)
            AppSettings.setEnabled(enabled)
            MusicConfig.setConfigured(true)
        }
    }

    private fun logSplashShow() {
        AnalyticsUtil.event("Splash_show")

        val k = FlagPref
        AnalyticsUtil.eventFirst("Splash_show_fist", "", "1119_splash_show_first")
        // A missing reminder type becomes an empty string, which fails the isNotEmpty check below.
        var stringExtra = intent.getStringExtra("reminder_type")
        if (stringExtra == null) stringExtra = ""
        val intExtra = intent.getIntExtra("reminder_text_id", -1)
        // Logged only for a new-reminder launch with a type and a positive text id. For example,
        // type "daily" with id 5 sends "daily&5".
        if (this.fromNewReminder && stringExtra.isNotEmpty() && intExtra > 0) {
            AnalyticsUtil.eventValue("push_click", "$stringExtra&$intExtra")
        }

        AnalyticsUtil.indexNewFirst("key_index", "index_spshow1st_new")
        AnalyticsUtil.indexNew("key_index", "index_spshow_new")
        AnalyticsUtil.indexFirst("key_index", "index_spshow1st")
        AnalyticsUtil.eventValue("key_index", "index_spshow")

        val now = System.currentTimeMillis()
        var firstOpenTime = k.getFirstOpenTime()
        // The first splash ever stores now as the first open time, so the day difference below
        // becomes 0.
        if (firstOpenTime == 0L) {
            k.setFirstOpenTime(now)
            firstOpenTime = now
        }
        // Only the first three days are reported: a difference of 0, 1 or 2 logs open_1, open_2 or
        // open_3, and later days log nothing.
        when (DateUtils.daysBetween(firstOpenTime, now)) {
            0 -> AnalyticsUtil.eventOpen("open_1", "", "splash_open_1")
            1 -> AnalyticsUtil.eventOpen("open_2", "", "splash_open_2")
            2 -> AnalyticsUtil.eventOpen("open_3", "", "splash_open_3")
            else -> {}
        }
    }

    private fun checkResource() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED. distinctUntilChanged
            // followed by filter means only a change to true starts resource setup and the ad SDK.
            // A true that repeats without a false in between is ignored.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                App.getResourceFlow()
                    .map { it }
                    .distinctUntilChanged()
                    .filter { it }
                    .collectLatest {
                        TagLogger.tag("initRes").log("===== splash checkResource start =====")
                        AppState.initResources(AppContextHolder.getContext())
                        initAdSdk()
                    }
            }
        }
    }

    private fun setRateSpInfo() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The rated flag is set only when the stored rate count is exactly 10.
                if (!RatePrefs.isRated() && SharePreferenceUtil(this@SplashActivity).getRateCount() == 10) {
                    RatePrefs.setRated(true)
                }
                // When the ask-every-version test applies and the install version differs from 76,
                // the rate count is reset to -1.
                if (ABTestHelper.isSatisfiedAskEveryVersion(this@SplashActivity) && VersionUtil.getInstallVersion(this@SplashActivity) != 76) {
                    RatePrefs.setRateCount(-1)
                }
            }
        }
    }

    /**
     * A plain Handler on the main looper. As a nested class that is not inner, it holds no
     * reference to the activity.
     */
    private class DelayHandler(looper: Looper) : Handler(looper)

    override fun onDestroy() {
        SplashAdManager.release()
        handler.removeCallbacksAndMessages(null)
        val objectAnimator: ObjectAnimator? = this.progressAnimator
        if (objectAnimator != null) {
            // Listeners are removed before cancel because a cancelled animator still calls
            // onAnimationEnd. Without this, the end callback would advance step or open the ad
            // after the activity is gone.
            objectAnimator.removeAllListeners()
            objectAnimator.cancel()
            this.progressAnimator = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // For key code 4, pending delayed work such as the reminder refresh is dropped before the
        // default key handling runs.
        if (keyCode == 4) {
            handler.removeCallbacksAndMessages(null)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        // This covers an ad that was ready while the activity was in the background. The
        // SKIP_SPLASH_AD preference can still cancel it here.
        if (this.pendingAdShow && !AppPreferences.getBoolean(this, "SKIP_SPLASH_AD", false)) {
            SplashAdManager.show(this, null, "2")
            this.pendingAdShow = false
        }
    }

    override fun onStop() {
        super.onStop()
        this.stopped = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        focusState.setValue(hasFocus)
    }

    private fun shouldShowWelcome(): Boolean {
        // This is evaluated as isNewUser OR (welcome not skipped AND guide needed). A new user
        // therefore always sees the welcome screen, even when the config skips it.
        return SPUtil.isNewUser(this) || !AppConfig.skipWelcome() && GuidePrefs.needGuide()
    }

    private fun showLowStorageDialog(): Boolean {
        val freeSpace = StorageInfo.getFreeSpace()
        // The free-space figure, in whatever unit StorageInfo reports, must be above 10 for
        // startup to continue. A value of 10 or less shows the dialog.
        if (freeSpace > 10.0f) {
            return false
        }
        try {
            LowStorageChecker.setEnabled(this, false)
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.low_storage_tip, RoundingUtils.round(freeSpace, 2)))
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }
            builder.show()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun restartSplash() {
        // Despite the name, this leaves the splash. It resets the progress state, frees the ad
        // manager and opens the next screen, which finishes this activity.
        step = 0
        curProgress = 0
        SplashAdManager.release()
        launchNextScreen()
    }

    override fun onAdResult(loaded: Boolean) {
        if (isFinishing()) {
            return
        }
        // The final leg gets the share of stopTime matching the progress still left, capped at
        // 1000 ms. For example, stopTime 2000 at 70 percent gives 20 × 30 = 600 ms, while stopTime
        // 6000 at 40 percent gives 3600, which is cut to 1000.
        var duration = ((this.stopTime / 100.0f) * (100.0f - this.curProgress)).toInt()
        if (duration > 1000) {
            duration = 1000
        }
        // Jumping straight to step 2 makes the next animation the last one, whichever leg was
        // running.
        step = 2
        animateProgress(duration, progressSteps[2])
    }

    private fun animateProgress(duration: Int, target: Int) {
        SyncLogger.getInstance().log(this, "splash_ad: step = $step to progress $target%")
        if (showStartTime == 0L) {
            showStartTime = System.currentTimeMillis()
        }
        val objectAnimator: ObjectAnimator? = this.progressAnimator
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners()
            objectAnimator.cancel()
            this.progressAnimator = null
        }
        // Skip steps the progress bar has already passed
        if (target < 100) {
            // If the bar is already past this leg's target, the leg is skipped. For example, at 65
            // percent a request for 60 becomes a request for 90 at step 1, over a third of
            // stopTime.
            if (curProgress > target && step != 2) {
                step = step + 1
                animateProgress(stopTime / 3, progressSteps[step])
                return
            }
        }
        // Each leg starts from the current bar value, so a cancelled leg carries on without the
        // bar jumping backwards.
        val objectAnimator2 = ObjectAnimator.ofInt(binding.progressBar, "progress", curProgress, target)
        this.progressAnimator = objectAnimator2
        objectAnimator2.setDuration(duration.toLong())
        progressAnimator?.setRepeatCount(0)
        progressAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val animatedValue = valueAnimator.getAnimatedValue()
                // curProgress is kept in step with the bar, so onAdResult and skipped legs work
                // from the real position.
                curProgress = (animatedValue as Int)
                binding.progressBar.setProgress(curProgress)
            }
        })
        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                SyncLogger.getInstance().log(this@SplashActivity, "splash_ad: onAnimationEnd $step curProgress= $curProgress to progress $target%")
                // Legs 0 and 1 chain into the next leg over a third of stopTime. The end of leg 2
                // is the only place the ad step begins.
                if (step != 2) {
                    step++
                    animateProgress(stopTime / 3, progressSteps[step])
                } else {
                    SyncLogger.getInstance().log(this@SplashActivity, "splash_ad MAX：" + stopTime + ",SHOW = " + (System.currentTimeMillis() - showStartTime))
                    showAdThenCloseSplash()
                }
            }
        })
        progressAnimator?.start()
    }

    private fun showAdThenCloseSplash() {
        // A stopped or finishing activity goes straight to the next screen instead of showing an
        // ad.
        if (stopped || isFinishing()) {
            restartSplash()
            return
        }
        val timerSplashAdManager = SplashAdManager
        // Closing the ad is what sends the user on to the next screen when an ad is shown.
        timerSplashAdManager.setCloseListener(object : SplashAdManager.CloseListener {
            override fun onClose() {
                restartSplash()
            }
        })
        if (timerSplashAdManager.isAdReady(this) && !AppPreferences.getBoolean(this, "SKIP_SPLASH_AD", false)) {
            var adShowDelayMs = 0L
            // On the devices listed in isDelayDevice, showing the ad waits 2500 ms on vivo and
            // 1000 ms on the other makers. All other devices wait 0 ms.
            if (isDelayDevice()) {
                val str = Build.MANUFACTURER
                val lowerCase = str.lowercase(Locale.ROOT)
                adShowDelayMs = if (lowerCase == "vivo") 2500L else 1000L
            }
            lifecycleScope.launchWhenCreated {
                delay(adShowDelayMs)
                // The ad is shown at once only when the window is known to be focused. Otherwise
                // showing is left to the focus observer or to onResume.
                if (focusState.value == true) {
                    SplashAdManager.show(this@SplashActivity, null, "2")
                } else {
                    // Wait until the window gets focus before showing the ad
                    focusState.removeObservers(this@SplashActivity)
                    // Old observers are removed first, so at most one is waiting. This observer
                    // removes itself after showing the ad.
                    focusState.observe(this@SplashActivity) { focused ->
                        if (focused && pendingAdShow) {
                            SplashAdManager.show(this@SplashActivity, null, "2")
                            focusState.removeObservers(this@SplashActivity)
                        }
                    }
                    pendingAdShow = true
                }
            }
        } else {
            // With no ready ad, or the skip preference set, the app moves on right after the bar
            // fills.
            restartSplash()
        }
    }

    private fun isDelayDevice(): Boolean {
        val str = Build.MANUFACTURER
        val lowerCase = str.lowercase(Locale.ROOT)
        val sdk = Build.VERSION.SDK_INT
        // True only for Android SDK levels 30 to 32 on devices made by oppo, vivo, realme or
        // oneplus, compared in lower case.
        return sdk >= 30 && sdk <= 32 && (lowerCase == "oppo" || lowerCase == "vivo" || lowerCase == "realme" || lowerCase == "oneplus")
    }

    private fun jumpToEnd() {
        // Fills the bar from 0 to 100 in a single leg over the whole stopTime. Its end then runs
        // showAdThenCloseSplash.
        step = 2
        curProgress = 0
        animateProgress(stopTime, progressSteps[2])
    }

    private fun startInitialProgress() {
        step = 0
        binding.progressBar.setProgress(0)
        curProgress = 0
        // Starts the three-leg run with leg 0 going to 60 percent over a third of stopTime. Legs 1
        // and 2 then follow from onAnimationEnd.
        animateProgress(stopTime / 3, progressSteps[step])
    }

    private fun launchNextScreen() {
        val from = launchFrom
        var tab = 3
        // Tab 3 is used for launch sources 1, 2 and 3, and tab 1 for any other source.
        if (from != 1 && from != 2 && from != 3) {
            tab = 1
        }
        isStarted = true
        // The widget refresh is skipped while the first-launch flag is set. An error from the
        // refresh is printed and does not stop the launch.
        if (!AppPreferences.isFirstLaunch(this)) {
            try {
                updateWidget(this)
                DayStreakPrefs.setWidgetSynced(true)
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        val showWelcome = shouldShowWelcome()
        try {
            val nextIntent: Intent = if (showWelcome) {
                Intent(this, WelcomeActivity::class.java)
            } else {
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("from_new_reminder", fromNewReminder)
                intent.putExtra(HomeActivity.EXTRA_TAB, tab)
                intent.putExtra("from", launchFrom)
                intent
            }
            startActivity(nextIntent)
            // The widget open is recorded only when the user lands on the home screen.
            if (fromWidget && !showWelcome) {
                WidgetTracker.onWidgetOpen(this, 0)
            }
        } catch (th2: Throwable) {
            th2.printStackTrace()
        }
        // The splash is finished even if starting the next screen threw.
        finish()
    }

    private fun setupMessaging() {
        // A launch marked with updateLanguage refreshes the notice setup, and any other launch
        // runs the normal setup.
        if (updateLanguage) {
            NoticeManager.getInstance().refresh(this)
        } else {
            NoticeManager.getInstance().setup(this)
        }
    }

    private fun initAdSdk() {
        // Runs only when the ad config enables it. The SDK is attached to this activity, then set
        // up with the current language code, and its events are forwarded to EventReporter.
        if (AdConfigReader.isEnabled(this)) {
            AdSdkManager.getInstance().attach(this)
            AdSdkManager.getInstance().init(getApplication(), LanguageManager.toLanguageCode(LanguageManager.currentLocale), SplashActivity::class.java
            ) { name, value ->
                EventReporter.report(this, name, value)
            }
        }
    }
}
