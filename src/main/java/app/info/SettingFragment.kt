/*
 * Builds the settings tab as row descriptors that a ContainerView renders: initView finds the
 * views, shifts the top layout below the status bar, then gives ContainerView four groups
 * (account, settings, support, version) and builds the rows. Each row carries an action lambda
 * that checks isAdded before it opens a screen, dialog or store flow. Account state stays current
 * through the ACCOUNT_LOGIN, ACCOUNT_LOGOUT and SYNC_DATA_EVENT events, which patch the account
 * row in place through getRowDescriptor and updateRow. A local purchase broadcast, registered in
 * onViewCreated and unregistered in onDestroy, rebuilds the whole list so that rows depending on
 * the purchase follow the new state.
 */
package app.info

import account.AccountHelper
import analytics.EventLogger
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import config.AppConfig
import base.BaseFragment
import com.zj.lib.setting.view.ContainerView
import com.zj.lib.setting.view.GroupDescriptor
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.PlayServicesHelper
import com.cylalor.thirtydaylib.utils.SharePreferenceUtil
import share.ShareHelper
import app.util.AppContextHolder
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.view.TextRowDescriptor
import app.language.LanguageManager
import app.language.LanguagePrefs
import app.language.LocaleHelper
import tts.TtsHelper
import app.analytics.Events
import logging.Logger
import app.util.NetworkUtils
import callbacks.LoadListener
import rating.RateDialog
import res.R
import com.zj.lib.setting.view.AccountRowDescriptor
import com.zj.lib.setting.view.AccountRowView
import com.zj.lib.setting.view.NormalRowDescriptor
import rows.PremiumRowDescriptor
import rows.UpgradeRowDescriptor
import rows.WorkoutSettingDescriptor
import splits.splitstraining.dothesplits.splitsin30days.activities.FeedbackActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.GeneralSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.PayActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugActivity
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.setting.NewNormalRowView
import splits.splitstraining.dothesplits.splitsin30days.setting.NewPremiumRowView
import splits.splitstraining.dothesplits.splitsin30days.setting.UpgradeSettingRowView
import splits.splitstraining.dothesplits.splitsin30days.setting.WorkoutSettingRowView
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro.WidgetIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs
import com.cylalor.thirtydaylib.utils.MessageBanner
import experiment.Exp1125Flag
import extensions.statusBarHeight
import update.UpgradeManager
import androidx.core.backup.sync.SyncManager
import app.auth.AuthListener
import app.auth.GoogleLoginHandler
import app.auth.isLoggedIn
import com.google.firebase.auth.FirebaseUser
import events.EventBus
import splits.splitstraining.dothesplits.splitsin30days.dialog.AccountDialog
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import java.io.IOException
import java.util.Properties

class SettingFragment : BaseFragment() {

    /**
     * Created by Exp1125Flag.obtain() on first use, which is either the first tab show or the
     * first widget-row tap; getTracker is its only reader.
     */
    private val tracker: Exp1125Flag by lazy {
        Exp1125Flag.obtain()
    }

    /**
     * Time in milliseconds of the last FAQ tap that was let through; because it starts at 0, the
     * first tap always passes.
     */
    private var lastClickTime = 0L
    /**
     * Minimum gap in milliseconds between two accepted FAQ taps, compared against the
     * currentTimeMillis difference in createFaqRow.
     */
    private var clickInterval = 500

    /**
     * Builds the language row, whose content text is the current language's name; picking a
     * language restarts the whole app rather than refreshing this list.
     */
    private fun createLanguageRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.setting_language)
            .title(R.string.language)
            .icon(R.drawable.ic_setting_language)
            .content(getCurrentLanguageName())
            .showArrow(true)
            .apply {
                // The extra vertical padding of 10 applies only outside the Y2 head group; the
                // widget row, added only for Y2, always sets its own padding of 10.
                if (!ABTestHelper.isHeadGroupY2(requireContext())) {
                    verticalPadding(10)
                }
            }.action {
                if (isAdded) {
                    EventLogger.log(context, "Setting-点击Languages")
                    // The saved index is pre-selected, so it and the dialog's index i must follow
                    // the same order as LanguageManager.displayNames.
                    val checkedItem = LanguagePrefs.loadSavedLanguageIndex(requireContext())
                    try {
                        AlertDialog.Builder(requireContext())
                            .setSingleChoiceItems(LanguageManager.displayNames, checkedItem) { di, i ->
                                LocaleHelper.selectLanguage(requireContext(), i)
                                // Runs after LocaleHelper.selectLanguage has stored index i; the
                                // TTS helper is then reset and told about the change.
                                di.dismiss()
                                TtsHelper.getInstance(requireContext()).reset()
                                TtsHelper.onLanguageChanged(requireContext())

                                // restart the app so the new language is applied everywhere
                                requireActivity().finish()
                                val intent = Intent(context, SplashActivity::class.java)
                                intent.putExtra("updateLanguage", true)
                                requireContext().startActivity(intent)
                                // Kept last, since nothing after killProcess runs; the activity
                                // finish and the SplashActivity start with updateLanguage set to
                                // true are both issued before it.
                                Process.killProcess(Process.myPid())
                            }
                            .show()
                    } catch (e: java.lang.Exception) {
                        // Any exception while building or showing the dialog is only printed, and
                        // the tap then has no effect.
                        e.printStackTrace()
                    }
                }
            }
    }

    /**
     * Picks one outcome per tap from UpgradeManager's flags, checked in priority order: no
     * network, work already in progress, failed install, installable download, available update,
     * and the store as the fallback.
     */
    private fun onUpgradeClick() {

        // Returns early when the view is gone, because every branch below needs requireActivity or
        // the decor view.
        if (!isViewCreated()) {
            return
        }

        // The state dumps are logged only in non-release builds, and they read the flags before
        // refreshState runs.
        if (!AppConfig.isRelease()) {
            Logger.tag("UpgradeManger-Setting")
                .info(
                    "onItemClick: isDownloading: %s, isInstalling: %s, isPending: %s",
                    UpgradeManager.isDownloading(),
                    UpgradeManager.isInstalling(),
                    UpgradeManager.isPending()
                )

            Logger.tag("UpgradeManger-Setting")
                .debug(
                    "onItemClick: Update to New Version, installFailed: %s, canInstall: %s, canUpgrade: %s, isAvailable: %s，isChecking: %s",
                    UpgradeManager.isInstallFailed(),
                    UpgradeManager.canInstall(),
                    UpgradeManager.canUpgrade(),
                    UpgradeManager.isAvailable(),
                    UpgradeManager.isChecking()
                )
        }

        // Refreshed before the checks so that every branch below reads current flags.
        UpgradeManager.refreshState()

        // Being offline shows only the network_error banner, even when canInstall is true, so
        // nothing is installed or opened.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            MessageBanner.show(
                requireActivity(),
                requireActivity().window.decorView as ViewGroup,
                getString(R.string.network_error),
                requireContext().statusBarHeight()
            )
        } else if (UpgradeManager.isDownloading() || UpgradeManager.isInstalling() || UpgradeManager.isPending() || UpgradeManager.isChecking()) {
            // Any of downloading, installing, pending or checking means an update is already under
            // way, so the tap only shows the upgrading banner.
            MessageBanner.show(
                requireActivity(),
                requireActivity().window.decorView as ViewGroup,
                getString(R.string.upgrading),
                requireContext().statusBarHeight()
            )
        } else if (UpgradeManager.isInstallFailed()) {
            // A failed install goes straight to the store listing instead of retrying the install.
            UpgradeManager.openMarket()
        } else if (UpgradeManager.canInstall()) {
            UpgradeManager.install()
        } else if (UpgradeManager.canUpgrade()) {
            // When startUpdate returns false the store opens instead, so a tap with canUpgrade
            // true always ends in one of the two.
            if (!UpgradeManager.startUpdate(requireActivity())) {
                UpgradeManager.openMarket()
            }
        } else {
            // When no flag applies, opening the store listing is the default outcome.
            UpgradeManager.openMarket()
        }

    }

    /**
     * Stored so that onDestroy unregisters from the same manager instance that was used to
     * register.
     */
    private var broadcastManager: LocalBroadcastManager? = null

    /**
     * Non-null once registerIabReceiver has run; onViewCreated checks it so that registration
     * happens only once.
     */
    private var iabReceiver: IabSuccessReceiver? = null

    private fun registerIabReceiver() {
        // LocalBroadcastManager delivers only intents sent inside this app's process, so the
        // receiver sees only in-app purchase-success broadcasts.
        val broadcast: LocalBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // Only this exact action string matches; all other local broadcasts are ignored.
        val `in`: IntentFilter = IntentFilter("splits.splitstraining.dothesplits.splitsin30days.IAB_SUCCESS")
        this.iabReceiver = IabSuccessReceiver()
        this.broadcastManager = broadcast
        // Copied to a local val so that the smart cast to non-null works on the mutable property.
        val receiver = iabReceiver
        if (receiver != null) {
            broadcast.registerReceiver(receiver, `in`)
        }
    }

    /**
     * The layout whose top margin fitStatusBar adjusts; it stays null until findViews runs with a
     * created view.
     */
    private var topLayout: LinearLayout? = null

    /**
     * Renders the groups, and every later row update goes through it; while it is null, the safe
     * calls turn those updates into no-ops.
     */
    private var containerView: ContainerView? = null

    /**
     * Handles the purchase-success broadcast but checks the purchase again, so a broadcast that
     * arrives while PurchaseHelper still reports not purchased changes nothing.
     */
    inner class IabSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (PurchaseHelper.isPurchased(activity)) {
                // initView recreates every group from current state, so createAccountGroup no
                // longer adds the premium row once isPurchased is true.
                initView()
                this@SettingFragment.reloadView()
            }
        }
    }

    /**
     * FAQ row with a tap debounce: with clickInterval 500, taps at 1000 ms and 1300 ms open the
     * FAQ once, and a third tap at 1600 ms opens it again because 1600 - 1000 is at least 500.
     */
    private fun createFaqRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_faq)
            .title(R.string.faq)
            .icon(R.drawable.ic_setting_faq)
            .showArrow(true)
            .action {
                if (isAdded) {
                    try {
                        // ignore repeated taps within the click interval
                        if (System.currentTimeMillis() - lastClickTime < clickInterval) {
                            return@action
                        }
                        // Updated only when a tap passes, so ignored taps do not extend the
                        // blocking window.
                        lastClickTime = System.currentTimeMillis()
                        FaqHelper.openFaqActivity(requireActivity(), tag = "me")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        return row
    }

    /**
     * Looks up both views in the base content view; this must run before fitStatusBar reads
     * topLayout and before initView uses containerView.
     */
    private fun findViews() {
        if (!isViewCreated()) {
            return
        }
        val view = getContentView()
        topLayout = view.findViewById(R.id.layout_top)
        containerView = view.findViewById(R.id.setting_container)
    }

    private fun fitStatusBar() {
        if (!isViewCreated()) {
            return
        }
        val statusBarHeight = requireContext().statusBarHeight()
        val layout = topLayout
        if (layout != null) {
            // The cast assumes the top layout sits inside a RelativeLayout; params of any other
            // type throw ClassCastException here.
            val params = layout.layoutParams as RelativeLayout.LayoutParams
            // The original top margin is cached in the view tag on the first call, so repeated
            // initView calls add the status bar height to the same base instead of stacking it:
            // base 8 with a 24 px bar gives 32 every time, not 32 and then 56.
            val baseTopMargin = (layout.getTag(R.id.layout_top) as? Int)
                ?: params.topMargin.also { layout.setTag(R.id.layout_top, it) }
            // The floor keeps the layout at least below the status bar even when the base margin
            // is negative: base -10 with a 24 px bar gives 14, which is raised to 24.
            params.topMargin = (baseTopMargin + statusBarHeight).coerceAtLeast(statusBarHeight)
            layout.layoutParams = params
        }
    }

    /**
     * Runs the upgrade flow first, then rebuilds the rows from their descriptors after
     * onUpgradeClick returns.
     */
    private fun createUpgradeRow(): BaseRowDescriptor {
        return UpgradeRowDescriptor(R.id.setting_upgrade).action {
            onUpgradeClick()

            try {
                if (isViewCreated()) {
                    containerView?.buildRows()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun createGeneralSettingRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_general)
            .title(R.string.general_settings)
            .icon(R.drawable.ic_setting_general)
            .showArrow(true)
            .action {
                if (isAdded) {
                    GeneralSettingActivity.start(requireActivity())
                }
            }
        return row
    }

    /**
     * The rate row is built only while RatePrefs.isRated() is false, so once RateListener marks
     * the app rated, the next full rebuild through initView leaves it out.
     */
    private fun createSupportGroup(): GroupDescriptor {
        val create = GroupDescriptor()
            .titleRes(R.string.support_us)
            .setShowTopLine(true)
            .rowViewFactory { row ->
                when (row) {
                    is NormalRowDescriptor -> {
                        // Only NormalRowDescriptor rows get a custom view here, and all four rows
                        // this group can hold are NormalRowDescriptor instances.
                        NewNormalRowView(requireContext())
                    }
                    else -> {
                        null
                    }
                }
            }

        if (!RatePrefs.isRated()) {
            create.addRow(createRateUsRow())
        }
        // Rows keep their insertion order: rate (when present), share, FAQ, feedback.
        create.addRow(createShareRow())
        create.addRow(createFaqRow())
        create.addRow(createFeedbackRow())
        create.headerPaddingTop(14)
        create.headerPaddingBottom(12)
        return create
    }

    /**
     * Receives the RateDialog callbacks and records the outcome in RatePrefs and the rate count;
     * onStart, onError and onComplete do nothing.
     */
    internal class RateListener(fragment: SettingFragment) : LoadListener {
        var fragment: SettingFragment

        init {
            this.fragment = fragment
        }

        override fun onStart() {
        }

        override fun onError(exception: Throwable) {
        }

        /**
         * Every progress callback marks the app both rated and rated-high and stores a rate count
         * of 10, whatever value per holds.
         */
        override fun onProgress(per: Int) {
            RatePrefs.setRated(true)
            RatePrefs.setRatedHigh(true)
            SharePreferenceUtil(fragment.context).setRateCount(10)
        }

        /**
         * A stage change marks the app rated but not rated-high, stores the same count of 10 and
         * then opens the feedback screen.
         */
        override fun onStageChanged(stage: Int) {
            RatePrefs.setRated(true)
            SharePreferenceUtil(fragment.context).setRateCount(10)
            // requireContext throws if the fragment is detached by the time the dialog reports
            // back.
            FeedbackActivity.start(fragment.requireContext())
        }

        override fun onComplete() {
        }

        /**
         * Logs type as the event, with version and channel joined by a slash as the detail, so
         * version "1" and channel "x" give "1/x".
         */
        override fun onResult(type: String, version: String, channel: String) {
            EventLogger.logWithDetail(
                fragment.context,
                type,
                "$version/$channel"
            )
        }
    }

    private fun createRateUsRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.setting_rate_us)
            .icon(R.drawable.ic_setting_rate)
            .title(R.string.rate_us)
            .showArrow(true)
            .action {
                if (isAdded) {
                    EventLogger.log(context, "Setting-点击Rate us")
                    try {
                        // The dialog is forced to show and reports to a new RateListener bound to
                        // this fragment.
                        val rater = RateDialog(requireContext(), false, false)
                        rater.setForceShow(true)
                        // context is cast to AppCompatActivity; a failed cast is caught below,
                        // together with any error raised by the dialog.
                        rater.show(
                            context as AppCompatActivity,
                            RateListener(this)
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    private fun createShareRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.setting_share)
            .icon(R.drawable.ic_setting_share)
            .title(R.string.share_with_friends)
            .showArrow(true)
            .action {
                if (isAdded) {
                    EventLogger.log(context, "Setting-点击Share with friends")
                    // The shared text is R.string.share_text, and the nullable context is passed
                    // on as it is.
                    ShareHelper.getInstance().shareText(context, requireContext().getString(R.string.share_text))
                }
            }
    }

    private fun createFeedbackRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.setting_feedback)
            .icon(R.drawable.ic_setting_feedback)
            .title(R.string.feedback)
            .action {
                if (isAdded) {
                    EventLogger.log(context, "Setting-点击Feedback")
                    FeedbackActivity.start(requireContext())
                }
            }
    }

    /**
     * Returns "Version " followed by the package versionName and the optional version property
     * from assets/config.properties; any failure returns the empty string it started with.
     */
    private fun getVersionText(): String {
        var version = ""
        try {
            val properties = Properties()
            try {
                val inputStream = requireContext().getAssets().open("config.properties")
                inputStream.use { properties.load(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var proVersion: String? = ""
            if (properties.containsKey("version")) {
                proVersion = properties.getProperty("version")
            }
            version = "Version " + requireContext().getPackageManager()
                .getPackageInfo(requireContext().getPackageName(), 0).versionName + proVersion
        } catch (e3: Exception) {
            e3.printStackTrace()
        } catch (e4: Error) {
            e4.printStackTrace()
        }
        return version
    }

    private fun createVersionGroup(): GroupDescriptor {
        // The background color is set inside apply before the single version text row is added.
        return GroupDescriptor().apply { backgroundColor = R.color.setting_version_bg }
            .addRow(
                TextRowDescriptor(R.id.setting_version)
                    .text(getVersionText())
                    .action {
                        if (!isAdded) {
                            return@action
                        }
                        // The debug screen opens only when AppConfig.DEBUG_MODE is set; otherwise the
                        // tap has no effect.
                        if (!AppConfig.DEBUG_MODE) {
                            return@action
                        }
                        DebugActivity.start(requireActivity())
                    }
            )
    }

    /**
     * Row order is upgrade (only when shouldShowUpgrade is true), workout, general, language, then
     * widget only for the Y2 head group.
     */
    private fun createSettingGroup(): GroupDescriptor {
        val create = GroupDescriptor()
            .title(getString(R.string.settings).uppercase())
            .setShowTopLine(true)
            .setShowBottomLine(true)
            .headerPaddingTop(14)
            .headerPaddingBottom(12)

        if (UpgradeManager.shouldShowUpgrade()) {
            create.addRow(createUpgradeRow())
        }

        create.addRow(createWorkoutSettingRow())

        create.addRow(createGeneralSettingRow())

        create.addRow(createLanguageRow())

        if (ABTestHelper.isHeadGroupY2(requireContext())) {
            create.addRow(createWidgetRow())
        }

        // WorkoutSettingDescriptor and UpgradeRowDescriptor are tested before NormalRowDescriptor,
        // so the first matching branch decides the view, and any other type yields null.
        create.rowViewFactory { row ->
            when (row) {
                is WorkoutSettingDescriptor -> {
                    WorkoutSettingRowView(requireContext())
                }
                is UpgradeRowDescriptor -> {
                    UpgradeSettingRowView(requireContext())
                }
                is NormalRowDescriptor -> {
                    NewNormalRowView(requireContext())
                }
                else -> {
                    null
                }
            }
        }

        return create
    }

    /**
     * Shows a new badge until DayStreakPrefs.meWidgetsEntryClicked becomes true.
     */
    private fun createWidgetRow(): BaseRowDescriptor = NormalRowDescriptor(R.id.setting_widget)
        .title(R.string.widget)
        .icon(R.drawable.ic_setting_widget)
        .newBadge(DayStreakPrefs.meWidgetsEntryClicked.not())
        .showArrow(true)
        .verticalPadding(10)
        .action {
            if (isAdded.not()) {
                return@action
            }
            // The preference is saved first, so any later rebuild also creates the row without the
            // badge.
            DayStreakPrefs.meWidgetsEntryClicked = true
            // hide the "new" badge once the widget row was opened
            val widgetRow = containerView?.getRowDescriptor(R.id.setting_widget) as? NormalRowDescriptor
            if (widgetRow != null) {
                widgetRow.hasNewBadge = false
                containerView?.updateRow(R.id.setting_widget, widgetRow)
            }
            WidgetIntroActivity.start(requireContext())
            // Reads the lazy tracker, which creates it on this tap if the tab has not been shown
            // yet.
            AppEventSender.sendTestGroupEvent(getTracker(), "me_widget_click")
        }

    /**
     * Both rows need PlayServicesHelper to report availability, and the premium row also needs the
     * user not to have purchased.
     */
    private fun createAccountGroup(): GroupDescriptor {
        val create = GroupDescriptor()
            .setShowTopLine(false)
            .setShowBottomLine(false)
            .rowViewFactory { row ->
                when (row) {
                    is AccountRowDescriptor -> {
                        AccountRowView(requireActivity())
                    }
                    is PremiumRowDescriptor -> {
                        NewPremiumRowView(requireContext())
                    }
                    else -> {
                        null
                    }
                }
            }.headerPaddingTop(14)

        if (PlayServicesHelper.getInstance().isPlayServicesAvailable(activity)) {
            create.addRow(
                AccountRowDescriptor(R.id.setting_account).apply {
                    setAvatar(AccountHelper.getAvatar())
                    // getUserName is given the sign_in text, which is the same text ACCOUNT_LOGOUT
                    // puts into this row.
                    setUserName(AccountHelper.getUserName(getString(R.string.sign_in)))
                    setSyncStatus(AccountHelper.getSyncStatus())
                }.action {
                    if (!isAdded) return@action
                    // Signed in: the account sheet (sign out); signed out: sign-in, reported as ACCOUNT_LOGIN.
                    if (isLoggedIn()) AccountDialog(requireActivity()).show()
                    else GoogleLoginHandler().attach(requireActivity(), loginListener)
                }
            )
        }

        if (PlayServicesHelper.getInstance().isPlayServicesAvailable(activity) && PurchaseHelper.isPurchased(context).not()) {
            create.addRow(createPremiumRow())
        }

        return create
    }

    /**
     * Turns sign-in results into ACCOUNT_LOGIN events on the main thread: success sends true,
     * cancel sends false plus "cancel", and an error sends false alone; onEvent uses that trailing
     * String to skip the failure banner on cancel.
     */
    private val loginListener = object : AuthListener {
        override fun onSuccess(user: FirebaseUser) = EventBus.instance.dispatch2MainThread("ACCOUNT_LOGIN", true)

        override fun onCancel() = EventBus.instance.dispatch2MainThread("ACCOUNT_LOGIN", false, "cancel")

        override fun onError(e: Exception) = EventBus.instance.dispatch2MainThread("ACCOUNT_LOGIN", false)
    }

    private fun createWorkoutSettingRow(): BaseRowDescriptor {
        return WorkoutSettingDescriptor(R.id.setting_workout).action {
            if (isAdded) {
                // The workout setting screen is started with from = 3.
                WorkoutSettingActivity.start(requireActivity(), 3)
            }
        }
    }

    /**
     * Built only while the user has not purchased, and a later purchase broadcast drops it through
     * initView.
     */
    private fun createPremiumRow(): BaseRowDescriptor {
        return PremiumRowDescriptor(R.id.setting_premium).action {
            if (isAdded) {
                EventLogger.log(context, "Setting-点击Go Premium")
                // context is cast to Activity, and "me" is passed to PayActivity.start as it
                // stands.
                PayActivity.start(context as Activity, "me")
            }
        }
    }

    /**
     * Lists the three event names handled in onEvent, and they must match the when branches there
     * exactly.
     */
    override fun getEvents(): Array<String> {
        return arrayOf(
            "ACCOUNT_LOGIN",
            "ACCOUNT_LOGOUT",
            "SYNC_DATA_EVENT"
        )
    }

    override fun onEvent(event: String, vararg args: Any?) {
        // Events that arrive while the fragment is detached are dropped, because every branch
        // needs requireContext or requireActivity.
        if (!isAdded) {
            return
        }
        when (event) {
            "ACCOUNT_LOGIN" -> {
                // args[0] must be a Boolean; if the first argument is missing or of another type,
                // this line throws.
                if (args[0] as Boolean) {
                    MessageBanner.show(
                        requireContext(),
                        requireActivity().window.decorView as ViewGroup,
                        getString(R.string.login_success),
                        requireContext().statusBarHeight()
                    )
                    // The data sync starts only inside this block, so it runs only when the
                    // account row exists, which in turn needs PlayServicesHelper availability.
                    val item = containerView?.getRowDescriptor(R.id.setting_account) as AccountRowDescriptor?
                    item?.apply {
                        setAvatar(AccountHelper.getAvatar())
                        setUserName(AccountHelper.getDisplayName())
                        setSyncStatus(AccountHelper.getSyncStatus())
                        containerView?.updateRow(R.id.setting_account, this)
                        SyncManager.syncUserData(requireContext(), MySyncWorker::class.java)
                    }
                } else if (args.getOrNull(1) !is String) {
                    // The failure banner appears only when no String follows the false flag:
                    // onCancel passes "cancel" and shows nothing, while onError passes none and
                    // shows login_failed.
                    MessageBanner.show(
                        requireContext(),
                        requireActivity().window.decorView as ViewGroup,
                        getString(R.string.login_failed),
                        requireContext().statusBarHeight()
                    )
                }
            }
            "ACCOUNT_LOGOUT" -> {
                // Logout resets the row to its signed-out values, with no avatar and the sign_in
                // text.
                val item = containerView?.getRowDescriptor(R.id.setting_account) as AccountRowDescriptor?
                item?.apply {
                    setAvatar(null)
                    setUserName(requireContext().getString(R.string.sign_in))
                    setSyncStatus(AccountHelper.getSyncStatus())
                    containerView?.updateRow(R.id.setting_account, this)
                }
            }
            "SYNC_DATA_EVENT" -> {
                // The sync event changes only the status of the account row, never its avatar or
                // name.
                val item = containerView?.getRowDescriptor(R.id.setting_account) as AccountRowDescriptor?
                item?.apply {
                    setSyncStatus(AccountHelper.getSyncStatus())
                    // Toasts appear only when isHidden is false. The row below is updated in either
                    // case.
                    if (isHidden.not()) {
                        // 1: syncing, 3: sync failed (SyncManager's codes)
                        if (getSyncStatus().status == 1) {
                            MessageBanner.show(
                                requireContext(),
                                requireActivity().window.decorView as ViewGroup,
                                getString(R.string.syncing),
                                requireContext().statusBarHeight()
                            )
                        } else if (getSyncStatus().status == 3 && AccountHelper.shouldShowSyncError()) {
                            MessageBanner.show(
                                requireContext(),
                                requireActivity().window.decorView as ViewGroup,
                                getString(R.string.sync_failed),
                                requireContext().statusBarHeight()
                            )
                        }
                    }
                    containerView?.updateRow(R.id.setting_account, this)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The receiver is registered once, before the base class handles the created view. It is
        // unregistered in onDestroy().
        if (iabReceiver == null) {
            registerIabReceiver()
        }
        super.onViewCreated(view, bundle)
    }

    override fun onResume() {
        super.onResume()
        // Rows are rebuilt on every resume, except while MusicConfig.isShowRedPointNewUser is
        // true.
        if (!MusicConfig.isShowRedPointNewUser) {
            containerView?.buildRows()
        }
    }

    override fun onDestroy() {
        val receiver = iabReceiver
        if (receiver != null) {
            // Unregisters through the stored manager before super.onDestroy; otherwise
            // LocalBroadcastManager would keep holding the receiver after the fragment is gone.
            broadcastManager?.unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    override fun onTabShow() {
        super.onTabShow()
        // Each tab show sends both me_show events, a plain one and one tagged through the lazy
        // tracker.
        AppEventSender.sendEvent("me_show", "")
        AppEventSender.sendTestGroupEvent(getTracker(), "me_show")
    }

    /**
     * Can run more than once, because IabSuccessReceiver calls it again, and each call replaces
     * the list data with freshly built groups.
     */
    override fun initView() {
        if (!isViewCreated()) {
            return
        }
        findViews()
        // Must follow findViews, which sets topLayout.
        fitStatusBar()
        onViewsReady()

        containerView?.apply {
            // The data and the colors are all set before buildRows is called.
            setData(createGroups(), null)
            setHeaderColor(
                R.color.setting_header
            )
            setDividerColor(
                R.color.setting_divider
            )
            setRightTextColor(
                R.color.setting_header
            )
            buildRows()
        }

        // The page view is logged after the list data has been set.
        val pageContext = requireContext()
        Events.logPageView(pageContext, javaClass.simpleName)
        // screen_user goes through sendEventOncePerPeriod, while the page view above is logged on
        // every initView call.
        AppEventSender.sendEventOncePerPeriod("screen_user", javaClass.simpleName)
    }

    private fun createGroups(): MutableList<GroupDescriptor> {
        val mutableListOf = mutableListOf<GroupDescriptor>()
        // Groups are added in this order: account, settings, support, version.
        mutableListOf.apply {
            add(createAccountGroup())
            add(createSettingGroup())
            add(createSupportGroup())
            add(createVersionGroup())
        }

        return mutableListOf
    }

    /**
     * JvmName changes only the name seen from Java; Kotlin callers still use getTracker.
     */
    @JvmName("obtainTracker")
    private fun getTracker(): Exp1125Flag {
        return tracker
    }

    /**
     * Checks whether the current locale's language is among the selected languages and, if it is
     * not, switches the current locale to the selected entry that matches English.
     */
    private fun getCurrentLanguageName(): String {
        val languageName = LocaleHelper.getLanguageName(requireContext())
        val languages = LanguageManager.selectedLanguages
        if (languages.isNotEmpty()) {
            // Only language codes are compared, so regional variants such as pt-BR and pt-PT count
            // as the same language.
            val find = languages.find { v ->
                v.locale.language == LanguageManager.currentLocale.language
            }
            if (find != null) {
                return languageName
            }
        }
        // the current language is not supported, switch to the default one
        LanguageManager.selectedLanguages.first {
            it.locale.language == LanguageManager.getEnglish().locale.language
        }.apply {
            LanguageManager.setCurrentLocale(locale)
        }
        return languageName
    }
}
