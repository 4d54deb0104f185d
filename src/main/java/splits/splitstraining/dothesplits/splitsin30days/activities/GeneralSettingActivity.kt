/*
 * Shows the general settings screen as one group of five rows: health data, reminder, unit, reset
 * progress and privacy policy. `initData` logs the screen, builds the rows with `buildItems`,
 * styles `settingContainer` and renders it. Each row's `action` sends taps to a private handler,
 * which logs the tap and then opens another activity, the privacy policy or a confirm dialog.
 * `onResume` rewrites the reminder row's subtitle, so it relies on that row having been built
 * already.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import base.BaseToolbarActivity
import analytics.EventLogger
import app.reminder2.NewReminderUtils
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.view.GroupDescriptor
import com.zj.lib.setting.view.NormalRowDescriptor
import databinding.ActivityGeneralSettingBinding
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView
import privacy.PrivacyPolicyHelper
import res.Colors
import res.Drawables
import res.Ids
import res.Layouts
import res.Strings
import screenlog.ScreenLogger
import screenstat.ScreenStat
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.applyInsetsPadding
import splits.splitstraining.dothesplits.splitsin30days.utils.logEvent
import splits.splitstraining.dothesplits.splitsin30days.utils.setupStatusBar

class GeneralSettingActivity : BaseToolbarActivity() {
    /**
     * Resolved from the activity's root view on first access, so it is only usable once the layout
     * from `getLayoutId` is in place.
     */
    val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityGeneralSettingBinding.bind(findRootView(activity))
    }

    companion object {
        /**
         * Convenience launcher that takes no extras; callers start this screen through it.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GeneralSettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        setupStatusBar(this)
        return Layouts.activityGeneralSetting
    }

    override fun initView() {
        super.initView()
        applyInsetsPadding(binding.root)
        setupToolbar()

        setToolbarTitle(getString(Strings.generalSettings))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the summary reflects changes made in
        // `SettingReminder`.
        updateReminderSubtitle()
    }

    override fun initData() {
        super.initData()
        
        /**埋点 */
        ScreenLogger.track(this)
        ScreenStat.track(this)
        logEvent("general_settings_show", "")

        // `buildRows` comes last, after the data and all colours have been set on the container.
        val generalList = buildItems()
        binding.settingContainer.setData(generalList, null)
        binding.settingContainer.setHeaderColor(Colors.accent)
        binding.settingContainer.setDividerColor(Colors.divider)
        binding.settingContainer.setRightTextColor(Colors.accent)
        binding.settingContainer.buildRows()
    }

    /**
     * A single group whose `addRow` order is the on-screen order of the rows.
     */
    private fun buildItems(): MutableList<GroupDescriptor> {
        return mutableListOf<GroupDescriptor>().apply {
            add(
                GroupDescriptor()
                    .setShowDivider(true)
                    .addRow(createHealthDataItem())
                    .addRow(createReminderItem())
                    .addRow(createUnitItem())
                    .addRow(createResetItem())
                    .addRow(createPrivacyPolicyItem())
                    .headerSize(14)
            )
        }
    }

    private fun createHealthDataItem() =
        NormalRowDescriptor(Ids.healthData)
            .title(Strings.healthData)
            .icon(Drawables.icHealthData)
            .showArrow(true)
            .textSize(20)
            .action { onHealthDataClick(this, it) }

    private fun createPrivacyPolicyItem() =
        NormalRowDescriptor(Ids.privacyPolicy)
            .icon(Drawables.icPrivacyPolicy)
            .title(Strings.privacyPolicy)
            .showArrow(true)
            .textSize(20)
            .action { onPrivacyPolicyClick(this, it) }

    /**
     * The subtitle computed here is only the initial value; `updateReminderSubtitle` replaces it
     * on each resume.
     */
    private fun createReminderItem() =
        NormalRowDescriptor(Ids.reminder)
            .title(Strings.reminder)
            .icon(Drawables.icReminder)
            .subtitle(NewReminderUtils.getReminderSummary(this))
            .rightIcon(Drawables.icReminderRight)
            .showArrow(true)
            .textSize(20)
            .subtitleColor(Colors.accent)
            .action { onReminderClick(this, it) }

    private fun createResetItem() =
        NormalRowDescriptor(Ids.resetProgress)
            .icon(Drawables.icResetProgress)
            .title(Strings.resetProgress)
            .textSize(20)
            .showArrow(true)
            .action { onResetClick(this, it) }

    private fun createUnitItem() =
        NormalRowDescriptor(Ids.unit)
            .title(Strings.unit)
            .icon(Drawables.icUnit)
            .textSize(20)
            .showArrow(true)
            .action { onUnitClick(this, it) }


    /**
     * Like the other handlers, this receives the activity explicitly from the row action; the row
     * argument is ignored.
     */
    private fun onHealthDataClick(activity: GeneralSettingActivity, _item: BaseRowDescriptor) {
        EventLogger.log(activity, "Setting-点击Health data")
        activity.startActivity(Intent(activity, FitActivity::class.java))
    }

    private fun onPrivacyPolicyClick(activity: GeneralSettingActivity, _item: BaseRowDescriptor) {
        EventLogger.log(activity, "Setting-点击Privacy Policy")
        PrivacyPolicyHelper.show(
            activity,
            getString(Strings.privacyPolicy),
            -1,
            "contact@mail.example"
        )
    }

    private fun onReminderClick(activity: GeneralSettingActivity, _item: BaseRowDescriptor) {
        EventLogger.log(activity, "Setting-点击提醒设置")
        logEvent("reminder_click", "")
        openReminderSettings()
    }
    /**
     * Opens `SettingReminder` with an intent that carries no extras; the subtitle is refreshed in
     * `onResume` when the user comes back.
     */
    private fun openReminderSettings() {
        val intent = Intent()
        intent.setClass(this, SettingReminder::class.java)
        startActivity(intent)
    }

    private fun onResetClick(activity: GeneralSettingActivity, _item: BaseRowDescriptor) {
        activity.showResetDialog()
    }

    /**
     * Only the positive button resets; the negative button has no listener, so it just dismisses
     * the dialog.
     */
    private fun showResetDialog() {
        val activity = this
        AlertDialog.Builder(this).setTitle(Strings.resetProgress)
            .setPositiveButton(Strings.ok) { dialog, which ->
                onResetConfirmed(activity, dialog, which)
            }
            .setNegativeButton(Strings.cancel, null)
            .show()
    }

    /**
     * Resets stored progress, then sets `selectedFeelType` to -1 so no earlier feel choice
     * survives the reset.
     */
    private fun onResetConfirmed(activity: GeneralSettingActivity, dialog: DialogInterface, which: Int) {
        AppUtils.resetProgress(activity)
        ResultFeelPref.selectedFeelType = -1
    }
    private fun onUnitClick(activity: GeneralSettingActivity, _item: BaseRowDescriptor) {
        activity.startActivity(Intent(activity, UnitActivity::class.java))
    }

    private fun updateReminderSubtitle() {
        // The cast holds because `createReminderItem` always builds the `Ids.reminder` row as a
        // `NormalRowDescriptor`.
        val item = binding.settingContainer.getRowDescriptor(Ids.reminder) as NormalRowDescriptor
        item.subtitle(NewReminderUtils.getReminderSummary(this))
        binding.settingContainer.updateRow(Ids.reminder, item)
    }
}
