/*
 * Builds the settings screen as four groups of row descriptors and handles clicks on those rows.
 * setupContainer gets the groups from getDescriptorGroups, hands them to setting_container and
 * builds it. Later code finds rows again by their R.id values and updates them in place, as the
 * rest time, reminder and Google Fit rows do. Most clicks log to AnalyticsHelper and EventTracker,
 * then open a screen, a dialog or a TTS helper; the language and TTS engine rows also restart the
 * app. onViewCreated registers a purchase receiver and an EventBus subscription, and onDestroyView
 * releases both.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.GooglePlayServicesUtil
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.base.RowClickListener
import com.zj.lib.setting.view.GroupDescriptor
import com.zj.lib.setting.view.NormalRowDescriptor
import com.zj.lib.setting.view.TextRowDescriptor
import com.zj.lib.setting.view.ToggleRowDescriptor
import com.zj.lib.tts.TtsHelper
import com.zj.lib.tts.TtsManager
import com.cylalor.fit.FitEvent
import com.cylalor.fit.FitManager
import com.cylalor.fit.FitUtils
import com.cylalor.thirtydaylib.base.BaseFragment
import com.cylalor.workout.userprofile.sync.UserProfileSyncHelper
import com.obrobex.baseadlib.PolicyHelper
import com.obrobex.firebase_analytics.AnalyticsHelper
import kotlinx.android.synthetic.main.fragment_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.FitActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.PayActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.SelectTTSActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.SettingReminder
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.UnitActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityLauncher
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.AppConfig
import splits.splitstraining.dothesplits.splitsin30days.utils.ResetHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.SoundOptionsHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.TipSettings
import splits.splitstraining.dothesplits.splitsin30days.utils.reminder.ReminderHelper
import unnamed.AdChecker
import unnamed.DeviceUtils
import unnamed.EventTracker
import unnamed.FeedbackHelper
import unnamed.GoPremiumRowDescriptor
import unnamed.GoPremiumRowView
import unnamed.LanguageList
import unnamed.LanguageSelector
import unnamed.NumberPickerDialog
import unnamed.PrefsUtil
import unnamed.ShareHelper
import unnamed.StoreHelper
import unnamed.z4
import java.io.IOException
import java.util.Locale
import java.util.Properties

/**
 * 设置页面
 */
class FragmentSetting : BaseFragment() {

    /**
     * Holds the receiver instance that registerIapReceiver adds, so onDestroyView can unregister
     * that same object.
     */
    private var iapReceiver: IapSuccessReceiver? = null
    /**
     * Set in registerIapReceiver. onDestroyView only unregisters when both this field and
     * iapReceiver are non-null.
     */
    private var localBroadcastManager: z4? = null
    /**
     * Minimum gap in milliseconds between accepted FAQ row clicks, compared against differences of
     * System.currentTimeMillis.
     */
    private val FEEDBACK_INTERVAL = 500
    /**
     * Time of the last accepted FAQ click. Because it starts at 0, the first click always passes
     * the 500 ms check.
     */
    private var lastFeedbackTime: Long = 0
    /**
     * Created on the first sound options click and reused for every later click.
     */
    private var settingsHelper: SoundOptionsHelper? = null
    /**
     * The connecting dialog shown while a Google Fit connect or disconnect is pending.
     * showProgress replaces it and dismissProgress clears it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Replaced with a new instance on every setupContainer call. Used for connect, disconnect,
     * activity results and FitEvent handling.
     */
    private var mFitManager: FitManager? = null
    override fun onEmptyHook() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    /**
     * Rebuilds every descriptor from scratch, so row texts, toggle states and conditional rows
     * match the current state. IapSuccessReceiver calls it again after a purchase, and then the
     * premium row is no longer added.
     */
    override fun setupContainer() {
        onSetupBase()
        mFitManager = FitManager(activity)
        setting_container.setData(
            getDescriptorGroups()
            , null
        )
        setting_container.setHeaderColor(R.color.colorAppAccent)
        setting_container.setDividerColor(R.color.window_background)
        setting_container.setRightTextColor(R.color.colorAppAccent)
        setting_container.build()
    }

    override fun onResume() {
        super.onResume()
        refreshReminderRow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The receiver is registered before super.onViewCreated and EventBus after it.
        // onDestroyView undoes both, so each registration pairs with the teardown of the same
        // view.
        registerIapReceiver()
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes only the request and result codes to FitManager and ignores data. Any exception
        // thrown there is printed and swallowed.
        try {
            mFitManager?.onActivityResult(requestCode, resultCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        if (localBroadcastManager != null && iapReceiver != null) {
            localBroadcastManager!!.a(iapReceiver!!)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // 创建descriptor
    fun getDescriptorGroups(): List<GroupDescriptor> {
        // List order is screen order: notifications, general, voice engine, then support.
        val list = ArrayList<GroupDescriptor>()
        list.add(createGroupDescriptor())
        list.add(createGeneralGroup())
        list.add(createTtsGroup())
        list.add(createSupportGroup())
        return list
    }

    /**
     * Runs for broadcasts that match the action in registerIapReceiver. It does nothing unless
     * ActivityUtils.isPremium already reports premium when the broadcast arrives.
     */
    inner class IapSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (ActivityUtils.isPremium(activity)) {
                //购买成功
                setupContainer()
                refreshPage()
            }
        }
    }

    private fun registerIapReceiver() {
        // activity!! throws if the fragment is detached. The intent filter holds a single action
        // string, so only that action reaches the receiver.
        localBroadcastManager = z4.a(activity!!)
        val intentFilter = IntentFilter("splits.splitstraining.dothesplits.splitsin30days.IAB_SUCCESS")
        iapReceiver = IapSuccessReceiver()
        localBroadcastManager!!.a(iapReceiver!!, intentFilter)
    }

    private fun createGoPremiumRow(): BaseRowDescriptor {
        val row: BaseRowDescriptor = GoPremiumRowDescriptor(R.id.setting_premium)
        // A click logs the event to both analytics channels and opens PayActivity with the source
        // "setting".
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                AnalyticsHelper.logEvent(context, "Setting-点击Go Premium")
                EventTracker.getInstance().track("Setting-点击Go Premium")
                openPayActivity()
            }
        })
        return row
    }

    private fun showNumberPicker(
            title: String, unit: String,
            min: Int, max: Int, orignal: Int, listener: NumberPickerDialog.OnValueSetListener
    ) {
        // Shows NumberPickerDialog with the given title, unit, range and starting value. If
        // isUnavailable is true it returns quietly. If show throws IllegalStateException, the
        // exception is printed and no dialog or callback follows.
        try {
            if (isUnavailable()) return
            val dialogFragment = NumberPickerDialog()
            dialogFragment.setArgs(title, unit, min, max, orignal)
            dialogFragment.setOnValueSetListener(listener)
            dialogFragment.show(activity!!.supportFragmentManager, "DialogFragment")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return
        }

    }

    protected fun createShareRow(): BaseRowDescriptor {
        val shareRow = NormalRowDescriptor(R.id.setting_share)
        shareRow
                .icon(R.drawable.vector_setting_share)
                .title(R.string.share_friend)
                .showDivider(true)
        // Like most rows below, the click is ignored once the fragment is no longer added.
        // Otherwise it shares the app name string through ShareHelper.
        shareRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(context, "Setting-点击Share with friends")
                EventTracker.getInstance().track("Setting-点击Share with friends")
                ShareHelper.getInstance()
                        .share(context, context!!.getString(R.string.app_name))
            }
        })
        return shareRow
    }

    protected fun createRateUsRow(): BaseRowDescriptor {
        val rateUsRow = NormalRowDescriptor(R.id.setting_rate_us)
        rateUsRow
                .icon(R.drawable.vector_setting_star)
                .title(R.string.rate_us)
                .showDivider(true)
        rateUsRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(context, "Setting-点击Rate us")
                EventTracker.getInstance().track("Setting-点击Rate us")
                // Opens the store listing for this package. If no activity can handle it, the
                // ActivityNotFoundException is printed and the click ends there.
                try {
                    StoreHelper.getInstance().openUrl(context,
                        "https://play.google.com/store/apps/details?id=splits.splitstraining.dothesplits.splitsin30days"
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()

                }

            }
        })
        return rateUsRow
    }

    protected fun createFeedbackRow(): BaseRowDescriptor {
        val feedbackRow = NormalRowDescriptor(R.id.setting_feedback)
        feedbackRow
                .icon(R.drawable.vector_setting_feedback)
                .title(R.string.feedback)
                .showDivider(true)
        feedbackRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(context, "Setting-点击Feedback")
                EventTracker.getInstance().track("Setting-点击Feedback")
                // Hands the request to FeedbackHelper after the isAdded check and logging.
                FeedbackHelper.sendFeedback(context, "")
            }
        })
        return feedbackRow
    }

    protected fun createPrivacyRow(): BaseRowDescriptor {
        val privacyRow = NormalRowDescriptor(R.id.setting_privacy_policy)
        privacyRow
            .icon(R.drawable.vector_setting_policy)
            .title(R.string.privacy_policy)
            .showDivider(false)
        privacyRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(context, "Setting-点击Privacy Policy")
                EventTracker.getInstance().track("Setting-点击Privacy Policy")
                // Delegates to openPrivacyPolicy after the isAdded check and logging.
                openPrivacyPolicy()
            }
        })
        return privacyRow
    }

    protected fun createVersionRow(): BaseRowDescriptor {
        // The version text is computed once, when the row is built. The click handler below only
        // checks isAdded and does nothing else.
        val versionRow = TextRowDescriptor(R.id.setting_version)
            .text(getVersionText())
        versionRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
            }
        })
        return versionRow
    }

    protected fun createUnitRow(): BaseRowDescriptor {
        val unitRow =
            NormalRowDescriptor(R.id.setting_unit)
                .title(R.string.distance_unit)
                .icon(R.drawable.vector_setting_unit)
                .showDivider(true)
        unitRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                // Opens UnitActivity directly, with no logging, unlike most other rows.
                val intent = Intent(context, UnitActivity::class.java)
                context!!.startActivity(intent)
            }
        })
        return unitRow
    }

    private fun createRestTimeRow(): BaseRowDescriptor {
        val restTimeRow =
            NormalRowDescriptor(R.id.setting_rest_time)
                .title(R.string.rest_time)
                .icon(R.drawable.vector_modify_rest_time)
                .setRightText("${PrefsUtil.getRestTime(activity)} ${getString(R.string.unit_secs)}")
                .rightIcon(R.drawable.vector_rest_time_next)
                .showDivider(true)
                .rightTextColor(R.color.colorAppAccent)
        restTimeRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    activity,
                    "Setting-点击Rest Time"
                )
                EventTracker.getInstance().track("Setting-点击Rest Time")
                val resources = activity!!.resources
                // Title is the rest_time label followed by " (5 ~ 180 " plus the unit and ")". It
                // matches the min 5 and max 180 passed next, and the picker starts at the stored
                // value.
                showNumberPicker(
                    (resources.getString(R.string.rest_time)
                            + " (" + 5 + " ~ " + 180 + " " + resources.getString(
                        R.string.unit_secs
                    ) + ")"),
                    resources.getString(R.string.unit_secs), 5, 180,
                    PrefsUtil.getRestTime(activity),
                    object : NumberPickerDialog.OnValueSetListener {
                        override fun onValueSet(value: Int) {
                            // The dialog can report a value after the fragment has become
                            // unavailable. In that case neither the preference nor the row is
                            // touched.
                            if (isUnavailable()) return

                            // update SharedPreferences
                            PrefsUtil.setRestTime(activity, value)

                            // update row
                            val row = setting_container.findRowDescriptor(R.id.setting_rest_time) as NormalRowDescriptor
                            // The text is read back from PrefsUtil instead of being built from
                            // value, so the row shows exactly what was stored.
                            row.rightText = "${PrefsUtil.getRestTime(activity)} ${getString(R.string.unit_secs)}"
                            setting_container.updateRowDescriptor(R.id.setting_rest_time, row)

                            // Logs the chosen value as a string parameter; for example, 45 is sent
                            // as "45".
                            AnalyticsHelper.logEvent(
                                activity,
                                "rest_time_set",
                                value.toString()
                            )
                        }
                    })
            }
        })
        return restTimeRow
    }

    private fun openPayActivity() {
        // Requires the fragment's context to be an Activity, because of the cast.
        PayActivity.start(context as Activity, "setting")
    }

    private fun openPrivacyPolicy() {
        // Passes the title string, the fixed integer and the contact string to PolicyHelper
        // unchanged.
        PolicyHelper.showPrivacyPolicy(
            context!!,
            context!!.getString(R.string.privacy_policy),
            -0xe3ded4,
            "support@contact.example"
        )
    }

    private fun openReminderActivity() {
        val intent = Intent()
        intent.setClass(context!!, SettingReminder::class.java)
        context!!.startActivity(intent)
    }

    private fun createReminderRow(): BaseRowDescriptor {
        val reminderRow =
            NormalRowDescriptor(R.id.setting_reminder)
                .title(R.string.reminder)
                .icon(R.drawable.vector_setting_reminder)
                .setRightText(ReminderHelper.getInstance().getReminderText(context))
                .rightIcon(R.drawable.vector_dialog_next)
                .showDivider(true)
                .rightTextColor(R.color.colorAppAccent)
        reminderRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) return
                AnalyticsHelper.logEvent(context, "Setting-点击提醒设置")
                EventTracker.getInstance().track("Setting-点击提醒设置")
                openReminderActivity()
            }
        })
        return reminderRow
    }

    // Shows the current reminder text again, e.g. after returning from the reminder screen
    private fun refreshReminderRow() {
        // Requires a built container with a NormalRowDescriptor under setting_reminder; otherwise
        // the cast fails.
        val row = setting_container.findRowDescriptor(R.id.setting_reminder) as NormalRowDescriptor
        row.setRightText(ReminderHelper.getInstance().getReminderText(context))
        setting_container.updateRowDescriptor(R.id.setting_reminder, row)
    }

    // 点击google fit
    private fun toggleGoogleFit() {
        AnalyticsHelper.logEvent(
            context,
            "Setting-点击GoogleFit"
        )
        // The connecting dialog stays open until onEventMainThread receives a FitEvent and
        // dismisses it. It is cancelable, so the user can close it before then.
        showProgress(true)
        val context: Context = context!!
        // The direction comes from FitUtils.isConnected, not from the toggle shown on screen: not
        // connected means connect, connected means disconnect.
        if (!FitUtils.isConnected(context)) {
            try {
                // connect may throw either an Exception or an Error. Both are printed and
                // swallowed, and the dialog remains until an event arrives or the user cancels it.
                mFitManager?.connect()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }

        } else {
            mFitManager?.disconnect()
        }
    }

    protected fun createGoogleFitRow(): BaseRowDescriptor {
        val googleFitRow =
            ToggleRowDescriptor(R.id.setting_google_fit)
                .icon(R.drawable.vector_google_fit_logo)
                .title(R.string.rp_syn_google_fit)
                .checked(FitUtils.isConnected(context!!))
        googleFitRow.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                toggleGoogleFit()

            }
        })
        return googleFitRow
    }

    private fun showProgress(b: Boolean) {
        // true replaces any existing dialog with a new cancelable one; false only dismisses. Both
        // do nothing when the fragment is not added.
        if (!isAdded) {
            return
        }
        if (b) {
            dismissProgress()
            progressDialog = ProgressDialog.show(
                    activity, null,
                    getString(R.string.rp_connecting)
            )
            progressDialog?.setCancelable(true)
        } else {
            dismissProgress()
        }
    }

    private fun dismissProgress() {
        if (!isAdded) {
            return
        }
        try {
            // Only a dialog that is still showing gets dismissed and has its reference cleared.
            // Exceptions from dismiss are printed and ignored.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun createHealthDataRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_health_data)
            .title(R.string.health_data)
            .icon(R.drawable.vector_setting_health_data)
        row.showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击Health data"
                )
                EventTracker.getInstance().track("Setting-点击Health data")
                // Uses context?. so the FitActivity launch is skipped when the context is null.
                context?.startActivity(
                    Intent(context, FitActivity::class.java)
                )
            }
        })
        return row
    }

    protected fun createResetRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_reset)
            .icon(R.drawable.vector_setting_reset)
            .title(R.string.reset)
            .showDivider(false)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                // All reset work happens in showResetDialog, and only after the user confirms.
                showResetDialog()
            }
        })
        return row
    }

    protected fun createLanguagesRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_languages)
            .title(R.string.languages)
            .icon(R.drawable.vector_setting_languages)
            .description(DeviceUtils.getLanguageName(context!!))
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击Languages"
                )
                EventTracker.getInstance().track("Setting-点击Languages")
                // selected marks the current entry in the single-choice list. The index i that is
                // picked goes straight to DeviceUtils.setLanguage, so the LanguageList names and
                // the setLanguage indexes must stay in the same order.
                val selected = LanguageSelector.getSelectedIndex(
                    context!!
                )
                try {
                    val builder = AlertDialog.Builder(context!!)
                    builder.setSingleChoiceItems(
                        LanguageList.getNames(),
                        selected,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                DeviceUtils.setLanguage(context!!, i)
                                dialogInterface.dismiss()
                                // After the language is stored, TTS is reset and notified and the
                                // host activity finishes. SplashActivity is then started, and
                                // finally the process is killed.
                                TtsManager.getInstance().reset(context)

                                TtsHelper.onLanguageChanged(context)
                                (context as Activity).finish()
                                context!!.startActivity(
                                    Intent(
                                        context,
                                        SplashActivity::class.java
                                    )
                                )
                                // Ends the current process; nothing in this fragment runs after
                                // this line.
                                Process.killProcess(Process.myPid())
                            }
                        })
                    builder.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        return row
    }

    // createDescriptorGroup
    private fun createGroupDescriptor(): GroupDescriptor {

        // The notifications group holds reminder, rest time and sound options. A premium row is
        // appended last only when in-app purchase is available and the user is not premium.
        val group = GroupDescriptor()

        group.title(R.string.sample_group_notifications)
        group.addRow(createReminderRow())
        group.addRow(createRestTimeRow())
        group.addRow(createSoundOptionsRow())
        group.showDivider(true)
        group.showHeaderSpace(true)
        group.cornerRadius(8)
        if (StoreHelper.getInstance().isIapAvailable(activity) && !ActivityUtils.isPremium(context)) {
            group.addRow(createGoPremiumRow())
            // The provider returns a GoPremiumRowView for the premium descriptor and null for
            // every other row.
            group.setRowViewProvider(object : GroupDescriptor.RowViewProvider {
                override fun createRowView(descriptor: BaseRowDescriptor): GoPremiumRowView? {
                    if (descriptor is GoPremiumRowDescriptor) {
                        return GoPremiumRowView(context!!)
                    }
                    return null
                }
            })
        }
        return group
    }

    protected fun createGeneralGroup(): GroupDescriptor {

        val group = GroupDescriptor()
        group.title(R.string.sample_group_general)
        // 0 is the success result of the Play services check. Without Play services the Google Fit
        // row is skipped, and the group starts with health data.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
            group.addRow(createGoogleFitRow())
        }
        group.addRow(createHealthDataRow())
        group.addRow(createUnitRow())
        group.addRow(createLanguagesRow())
        group.addRow(createResetRow())
        group.showDivider(true)
        group.cornerRadius(8)
        return group
    }

    protected fun createSupportGroup(): GroupDescriptor {
        val group = GroupDescriptor()
        group.title(R.string.sample_group_support)
        group.showDivider(true)
        group.addRow(createShareRow())
        val adChecker = AdChecker()
        // Rate us is left out when AdChecker reports ad-free. Share, FAQ, feedback, privacy and
        // version are always added, in that order.
        if (!adChecker.isAdFree(context)) {
            group.addRow(createRateUsRow())
        }
        group.addRow(createFaqRow())
        group.addRow(createFeedbackRow())
        group.addRow(createPrivacyRow())
        group.addRow(createVersionRow())
        group.cornerRadius(8)
        return group
    }

    protected fun createSoundOptionsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_sound_options)
            .title(R.string.sound_options)
            .icon(R.drawable.vector_setting_sound_options)
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                try {
                    // Shows the dialog with the SoundOptionCallback object. If showing throws, the
                    // exception is printed and the logging after it is skipped.
                    showSettingsDialog(SoundOptionCallback)
                    AnalyticsHelper.logEvent(
                        context,
                        "Setting-点击Sound options"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        return row
    }

    protected fun createTtsGroup(): GroupDescriptor {
        //-----------------------------voice engine group-----------------------
        val group = GroupDescriptor()

        group.title(R.string.voice_engine)
        // Rows appear in this order, and only the last one, system TTS, hides its divider.
        group.addRow(createTestTtsRow())
        group.addRow(createSwitchTtsRow())
        group.addRow(createMoreTtsRow())
        group.addRow(createVoiceLanguageRow())
        group.addRow(createDownloadTtsRow())
        group.addRow(createSystemTtsRow())
        group.showDivider(true)
        group.cornerRadius(8)
        return group
    }

    protected fun createTestTtsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_test_tts)
            .icon(R.drawable.vector_setting_test_tts)
            .title(R.string.test_tts_voice)
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击测试TTS引擎"
                )
                EventTracker.getInstance().track("Setting-点击测试TTS引擎")
                // Speaks the test_result_tip string through the TtsHelper instance for this
                // context.
                val game = TtsHelper.getInstance(context)
                game.speak(context!!.getString(R.string.test_result_tip))
            }
        })
        return row
    }

    protected fun createSwitchTtsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_switch_tts)
            .icon(R.drawable.vector_setting_switch_tts)
            .title(R.string.change_tts_engine)
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击切换TTS引擎"
                )
                EventTracker.getInstance().track("Setting-点击切换TTS引擎")
                // Starts SelectTTSActivity, then finishes the host activity and kills the process,
                // so nothing else in this process runs after the request.
                val intent = Intent(context, SelectTTSActivity::class.java)
                context!!.startActivity(intent)
                activity!!.finish()
                Process.killProcess(Process.myPid())
            }
        })
        return row
    }

    protected fun createMoreTtsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_more_tts)
            .icon(R.drawable.vector_setting_more_tts)
            .title(R.string.more_tts)
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击更多TTS引擎"
                )
                EventTracker.getInstance().track("Setting-点击更多TTS引擎")
                // Hands off to TtsHelper.downloadMoreTts after logging.
                TtsHelper.downloadMoreTts(context)
            }
        })
        return row
    }

    protected fun getVoiceLanguageName(): String {
        // Turns the stored TTS language code into a display name in the system locale; an empty
        // code gives default_text. "de" splits into one part and gives its language name, such as
        // "German" on an English system. "en-US" gives "English-United States". Trailing empty
        // parts are dropped, so "en-" acts like "en", while "-" leaves zero parts and is returned
        // unchanged.
        val context: Context = context!!
        val countryCode: String = TtsHelper.getVoiceLanguage(context)
        var name = countryCode
        if (countryCode == "") {
            return context.getString(R.string.default_text)
        }
        val langCountry =
            countryCode.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val resources: Resources = context.getResources()
        val configuration: Configuration = resources.getConfiguration()
        val systemLocale: Locale = configuration.locale
        if (langCountry.size == 1) {
            name = Locale(langCountry[0]).getDisplayLanguage(systemLocale)
        } else if (langCountry.size > 1) {
            val locale = Locale(langCountry[0], langCountry[1])
            name =
                locale.getDisplayLanguage(systemLocale) + "-" + locale.getDisplayCountry(systemLocale)
        }
        return name
    }

    protected fun createVoiceLanguageRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_voice_language)
            .icon(R.drawable.vector_setting_voice_language)
            .title(R.string.rp_tts_lang)
            .description(getVoiceLanguageName())
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                // This outer click has no isAdded check. The check happens inside the dialog's
                // item callback instead.
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击Voice Language"
                )
                EventTracker.getInstance().track("Setting-点击Voice Language")
                TtsHelper.getInstance(context).showVoiceLanguageDialog(
                    context,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialogInterface: DialogInterface,
                            i: Int
                        ) {
                            if (!isAdded) {
                                return
                            }
                            // Installs a one-shot init listener. On the next onInit it speaks the
                            // test tip and then sets the listener back to null, so later inits
                            // stay silent unless speak throws first.
                            TtsHelper.getInstance(context).onInitListener = object : TtsHelper.OnInitListener {
                                override fun onInit() {
                                    try {
                                        val game = TtsHelper.getInstance(context)
                                        game.speak(
                                            context!!.getString(R.string.test_result_tip)
                                        )
                                        TtsHelper.getInstance(context).onInitListener = null
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }
                    })

            }
        })
        return row
    }

    protected fun createDownloadTtsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_download_tts)
            .icon(R.drawable.vector_setting_download_tts)
            .title(R.string.rp_download_tts)
            .showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击下载TTS数据"
                )
                EventTracker.getInstance().track("Setting-点击下载TTS数据")
                // Hands off to TtsHelper.downloadTtsData after logging.
                TtsHelper.downloadTtsData(context)
            }
        })
        return row
    }

    protected fun createSystemTtsRow(): BaseRowDescriptor {
        val row = NormalRowDescriptor(R.id.setting_system_tts)
            .icon(R.drawable.vector_setting_system_tts)
            .title(R.string.system_tts_engine)
            .showDivider(false)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                AnalyticsHelper.logEvent(
                    context,
                    "Setting-点击系统TTS设置"
                )
                EventTracker.getInstance().track("Setting-点击系统TTS设置")
                // Opens the system TTS settings through TtsHelper after logging.
                TtsHelper.openSystemTtsSetting(context)
            }
        })
        return row
    }

    protected fun getVersionText(): String {
        // The result is "Version ", then the package versionName, then the optional "version"
        // property from assets/config.properties, joined with no separator. A missing or
        // unreadable properties file is printed and ignored, which leaves the suffix empty. Any
        // other Exception or Error makes the method return an empty string.
        var config2 = ""
        try {
            val properties = Properties()
            try {
                context!!.assets.open("config.properties").use { properties.load(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (properties.containsKey("version")) {
                config2 = properties.getProperty("version")
            }
            return "Version " + context!!.packageManager.getPackageInfo(context!!.packageName, 0).versionName + config2
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

        return ""
    }

    //--------------------------------------------google fit--------------------//
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FitEvent) {
        // EventBus delivers this on the main thread while the fragment is registered. Every event
        // goes to FitManager first and then dismisses the connecting dialog. Status 0 checks the
        // toggle and syncs the user profile through UserProfileSyncHelper. Status 2 unchecks the
        // toggle, and any other status leaves it as it is.
        if (!isAdded) return
        mFitManager?.handleEvent(event)
        dismissProgress()
        if (event.status == 0) {
            val row = setting_container.findRowDescriptor(R.id.setting_google_fit) as ToggleRowDescriptor
            row.checked = true
            setting_container.updateRowDescriptor(R.id.setting_google_fit, row)
            UserProfileSyncHelper.syncToGoogleFit(context)
        } else if (event.status == 2) {
            val row = setting_container.findRowDescriptor(R.id.setting_google_fit) as ToggleRowDescriptor
            row.checked = false
            setting_container.updateRowDescriptor(R.id.setting_google_fit, row)
        }
    }

    fun initTtsListener() {
        if (!isAdded) {
            return
        }
        // Starts TTS initialisation for the host activity, then installs a listener that speaks
        // the test tip once init completes. The listener speaks only if the fragment is still
        // added, then clears itself.
        TtsHelper.getInstance(activity).initTts(activity)
        TtsHelper.getInstance(activity).onInitListener = object : TtsHelper.OnInitListener {
            override fun onInit() {
                if (isAdded && activity != null) {
                    TtsHelper.getInstance(activity).speak(getString(R.string.test_result_tip))
                    TtsHelper.getInstance(activity).onInitListener = null
                }
            }
        }
    }

    //--------------------------------------createFaqRow-------------
    protected fun createFaqRow(): BaseRowDescriptor {
        // This is logged every time the row is built, including each setupContainer rebuild, not
        // only when the user clicks.
        AnalyticsHelper.logEvent(context, "faq_enter_show", "1")
        val row = NormalRowDescriptor(R.id.setting_faq)
        row.title(R.string.more_faq)
        row.icon(R.drawable.vector_setting_faq)
        row.showDivider(true)
        row.setOnRowClickListener(object : RowClickListener {
            override fun onRowClick(descriptor: BaseRowDescriptor) {
                if (!isAdded) {
                    return
                }
                try {
                    // For example, clicks at 1000 and 1300 ms: the second is 300 ms later, below
                    // 500, so it is ignored. lastFeedbackTime moves only on accepted clicks, so a
                    // click at 1600 ms (600 after 1000) passes.
                    if (System.currentTimeMillis() - lastFeedbackTime < FEEDBACK_INTERVAL) {
                        return
                    }
                    TipSettings.feedbackTip.setEnabled(true)
                    lastFeedbackTime = System.currentTimeMillis()
                    ActivityLauncher.launch(activity, 2, "drawer_feedback")
                    AnalyticsHelper.logEvent(
                        context,
                        "faq_enter_click",
                        "1"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        return row
    }

    private fun showSettingsDialog(callback: SoundOptionsHelper.Callback) {
        // Only the first creation calls setEnabled(false); later calls reuse the same helper.
        if (settingsHelper == null) {
            settingsHelper = SoundOptionsHelper()
            settingsHelper!!.setEnabled(false)
        }
        settingsHelper!!.show(activity, callback)

    }

    private fun showResetDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(R.string.reset)
        // OK works only while the fragment is still added. It clears everything through
        // ResetHelper, sets launchState to -1, finishes the host activity and starts HomeActivity.
        // Cancel just closes the dialog.
        builder.setPositiveButton(R.string.okay) { _, _ ->
            if (!isAdded) {
                return@setPositiveButton
            }
            ResetHelper.Cleaner.clearAll(context)
            AppConfig.launchState.setValue(-1)
            (context as Activity).finish()
            context!!.startActivity(
                Intent(
                    context,
                    HomeActivity::class.java
                )
            )
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

}
