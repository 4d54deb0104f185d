/*
 * Shows and edits the user's health data, gender and birth date, as two rows in a settings group.
 * Each row shows the stored preference. Tapping it opens a single-choice dialog or a date picker.
 * A chosen value is saved to AppPreferences, a user-data sync is requested, an analytics event is
 * sent, and the row's descriptor content is refreshed through updateRow. initData dereferences
 * settingsView, so it depends on initView having set it first. A date picker restored after
 * recreation gets its listener re-attached in initView.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.core.backup.sync.SyncManager
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.base.BaseRowView
import com.zj.lib.setting.view.GroupDescriptor
import com.zj.lib.setting.view.GroupView
import com.zj.lib.setting.view.NormalRowDescriptor
import dev.zaldadex.rate.dialog.BaseDialogBuilder
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import datetime.getYear
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import screenlog.ScreenLogger
import screenstat.ScreenStat
import mvi.BaseBindingActivity
import app.datetime.AppPreferences
import app.datetime.DateUtils
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityFitBinding
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.DatePickerFragment
import sync.SyncRequest

class FitActivity : BaseBindingActivity() {
    /**
     * Set in createContentView; any access before that throws.
     */
    private lateinit var binding: ActivityFitBinding
    private var settingsView: GroupView? = null

    private fun closeScreen() {
        finish()
    }

    /**
     * Falls back to 1990-01-01 at local start of day when no birth date is stored. The result is
     * formatted as yyyy-MM-dd in the default locale and time zone, for example "1990-01-01".
     */
    private fun getBirthDateText(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 1990)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val birthDateMillis = AppPreferences.getLong2(this, "user_birth_date", DateUtils.startOfDayLocal(calendar.timeInMillis))!!
        val date = Date(birthDateMillis)
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    private fun createBirthDateRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.row_birthday)
            .title(R.string.birthday)
            .content(getBirthDateText())
            .divider(false)
            .action { showBirthDatePicker() }
    }

    /**
     * Saves the date first, so the sync request and the refreshed row text both read the new
     * value. The event carries only the year, for example "1995".
     */
    private fun onBirthDateSet(millis: Long) {
        AppPreferences.setUserBirthDate(this, millis)
        // 触发同步
        SyncManager.syncUserData(this, MySyncWorker::class.java, SyncRequest(), true)
        // 更新UI
        val row = settingsView!!.findViewById<BaseRowView<*>>(R.id.row_birthday)
        val userDateDescriptor = row!!.descriptor as NormalRowDescriptor
        userDateDescriptor.content(getBirthDateText())
        val year = getYear(millis).toString()
        AppEventSender.sendEvent("birth_set_click", year)
        settingsView!!.updateRow(R.id.row_birthday, userDateDescriptor)
    }

    private fun showBirthDatePicker() {
        try {
            val datePickerFragment = DatePickerFragment()
            val defaultDate = Calendar.getInstance().apply {
                set(Calendar.YEAR, 1990)
                set(Calendar.MONTH, Calendar.JANUARY)
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // -1 marks "no birth date stored". The picker then opens at the same 1990-01-01
            // default that getBirthDateText shows.
            var initialMillis = AppPreferences.getLong2(this, "user_birth_date", -1L)
            if (initialMillis == -1L) {
                initialMillis = DateUtils.startOfDayLocal(defaultDate.timeInMillis)
            }
            datePickerFragment.setInitialMillis(initialMillis!!)
            // The tag used here must match the lookup in initView that re-attaches this listener
            // after recreation.
            datePickerFragment.setDateListener(::onBirthDateSet)
            datePickerFragment.show(supportFragmentManager, "DialogFragment")
        } catch (e: Exception) {
            // Any exception is only printed, and the picker is not shown.
            e.printStackTrace()
        }
    }

    private fun getGenderText(): String {
        // 1 means male; any other stored value, including the default 2, is shown as female.
        val genderType = AppPreferences.getInt(this, "user_gender", 2)
        return if (genderType == 1) getString(R.string.male) else getString(R.string.female)
    }

    private fun createGenderRow(): BaseRowDescriptor {
        return NormalRowDescriptor(R.id.row_gender)
            .title(R.string.gender)
            .content(getGenderText())
            .divider(true)
            .action { showGenderDialog() }
    }

    private fun showGenderDialog() {
        val builder = BaseDialogBuilder(this)
            .setSingleChoiceItems(
                listOf(getString(R.string.male), getString(R.string.female)).toTypedArray(),
                AppPreferences.getInt(this, "user_gender", 2) - 1
            ) { dialog, which ->
                val genderType = which + 1
                AppPreferences.saveUserGender(this, genderType)
                WorkoutHelper.clearCache()
                // 触发同步
                SyncManager.syncUserData(this, MySyncWorker::class.java, SyncRequest(), true)
                val row = settingsView!!.findViewById<BaseRowView<*>>(R.id.row_gender)
                val userSexDescriptor = row!!.descriptor as NormalRowDescriptor
                userSexDescriptor.content(getGenderText())
                if (genderType == 1) {
                    AppEventSender.sendEvent("gender_click", "male")
                } else {
                    AppEventSender.sendEvent("gender_click", "female")
                }
                settingsView!!.updateRow(R.id.row_gender, userSexDescriptor)
                // Dismiss failures are printed and ignored; the value has already been saved by
                // then.
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        builder.create()
        builder.show()
    }

    override fun initData() {
        // The gender row comes first with a divider below it; the birth date row has none.
        val settingsDescriptor = GroupDescriptor().apply {
            setShowTopLine(false).setShowBottomLine(true)
            backgroundColor = R.color.group_background
            addRow(createGenderRow())
            addRow(createBirthDateRow())
        }
        // bindGroup must come before buildRows so the rows are built from this descriptor.
        settingsView!!.bindGroup(settingsDescriptor, null)
        settingsView!!.buildRows()

        // 埋点代码
        ScreenLogger.track(this)
        ScreenStat.track(this)
        AppEventSender.sendEvent("health_data_show")
    }

    override fun initListeners() {
        // Assumes the base activity provides an action bar; the up arrow is handled in
        // onOptionsItemSelected.
        supportActionBar!!.setTitle(getString(R.string.health_data))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A null outline provider removes the app bar's elevation shadow.
        findViewById<View>(R.id.app_bar_layout)!!.outlineProvider = null

        // 根布局适配系统栏
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    /**
     * Back finishes the screen through closeScreen, and the key event is still passed to super,
     * whose result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes this screen and consumes the event instead of navigating to a
        // parent.
        if (item.itemId == android.R.id.home) {
            closeScreen()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView() {
        // Function references are not saved with the fragment's state, hence the re-attachment
        // below.
        settingsView = findViewById(R.id.setting_list)
        // A picker restored after recreation has lost its listener.
        (supportFragmentManager.findFragmentByTag("DialogFragment") as? DatePickerFragment)
            ?.setDateListener(::onBirthDateSet)
    }

    override fun createContentView(): View {
        // Inflating here sets the lateinit binding that initListeners later uses for inset
        // padding.
        binding = ActivityFitBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this)
        return binding.root
    }

    override fun getScreenName(): String {
        return "设置中健康数据页面"
    }
}
