/*
 * Reminder settings screen: puts the reminder fragment into a frame container and shows a
 * notification guide dialog when app notifications are turned off. Permission results with request
 * code 200 are handled here. On a grant it sends approval events and refreshes reminders. On a
 * denial with no rationale to show, it asks for the exact-alarm permission and checks again once
 * the activity is resumed. Both the back key and the up arrow close the screen.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.reminder2.NewReminderUtils
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.mvi.BaseActivity
import app.ui.binding.FrameContainerBinding
import app.reminder3.NotificationGuideDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.info.ReminderFragment
import reminderhook.ReminderScreenHook
import reminderobserver.ReminderScreenObserver
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper

/**
 * 提醒设置页面
 * 负责处理通知权限
 */
class SettingReminder : BaseActivity() {
    /**
     * Set in createContentView; initData and initListeners read it, so they must run after it.
     */
    private lateinit var binding: FrameContainerBinding

    override fun initView() {
    }

    override fun initData() {
        val reminderFragment = ReminderFragment.newInstance()
        // replace swaps out any fragment already in the frame; the tag lets the fragment be looked
        // up later.
        supportFragmentManager.beginTransaction()
            .replace(binding.frame.id, reminderFragment, ReminderFragment.TAG).commit()
        // Checked each time initData runs; the dialog appears only while notifications are
        // disabled.
        val isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        if (!isEnabled) {
            NotificationGuideDialog(this, false, 3).show()
        }
        ReminderScreenHook.attach(this)
        ReminderScreenObserver.attach(this)
    }

    /**
     * 初始化监听器
     */
    override fun initListeners() {
        supportActionBar?.title = getString(R.string.reminder)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.contentInclude.appBarView.outlineProvider = null
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    /**
     * 处理返回按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createContentView(): View {
        binding = FrameContainerBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this)
        return binding.root
    }

    override fun getScreenName(): String = "定时设定页面"

    /**
     * 权限请求结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are passed to super and nothing else is done.
        if (requestCode == 200) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // If the rationale should still be shown, a denial does nothing more; only when it
                // should not be shown does the exact-alarm path run.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                    ExactAlarmPermissionUtil.requestExactAlarmPermission(this)
                    // Runs in lifecycleScope, so it is dropped if the activity is destroyed. After
                    // 300 ms, withResumed waits until the activity is resumed before checking.
                    lifecycleScope.launch {
                        delay(300)
                        withResumed {
                            if (ExactAlarmPermissionUtil.hasExactAlarmPermission(this@SettingReminder)) {
                                AppEventSender.sendEvent("push_approved", "")
                                AppEventSender.sendEvent("notification_guide_allow", "3")
                            }
                            // Reminders are refreshed whether or not the exact-alarm permission
                            // was granted.
                            NewReminderUtils.refreshReminders(this@SettingReminder)
                        }
                    }
                }
            } else {
                // The granted path sends the same two events as the exact-alarm path, then
                // refreshes reminders at once.
                AppEventSender.sendEvent("push_approved", "")
                AppEventSender.sendEvent("notification_guide_allow", "3")
                NewReminderUtils.refreshReminders(this)
            }
        }
    }
}
