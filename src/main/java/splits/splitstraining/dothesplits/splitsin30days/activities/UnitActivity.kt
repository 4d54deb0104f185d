/*
 * Shows a settings screen with two rows, one for the weight unit and one for the height unit, each
 * opening a single-choice dialog. Every choice is written to AppPreferences, the rows' subtitles
 * are rebuilt from the stored values, and a user-data sync is requested. createContentView must
 * run before initView, since initView reads the binding it assigns. initView must also run before
 * initData, because initData and every later refreshRows dereference groupView with !!.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.view.MenuItem
import android.view.View
import velnerix.BodyStatsRepository
import androidx.core.backup.sync.SyncManager
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.base.BaseRowView
import com.zj.lib.setting.view.GroupDescriptor
import com.zj.lib.setting.view.GroupView
import com.zj.lib.setting.view.NormalRowDescriptor
import dev.zaldadex.rate.dialog.BaseDialogBuilder
import app.mvi.BaseActivity
import app.ui.binding.GroupSettingBinding
import app.ids.ColorIds
import app.ids.ResourceIds
import app.ids.ViewIds
import java.util.Locale
import screenlog.ScreenLogger
import screenstat.ScreenStat
import app.datetime.AppPreferences
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import sync.SyncRequest

class UnitActivity : BaseActivity() {

    /**
     * Assigned in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GroupSettingBinding
    private var groupView: GroupView? = null

    private fun showUnitDialog() {
        val items = arrayOf<CharSequence>(
            getString(ResourceIds.heightUnitMetric).lowercase(Locale.ROOT),
            getString(ResourceIds.heightUnitImperial).lowercase(Locale.ROOT)
        )
        // Any stored height unit other than 0 preselects the second item, so a stored 3 checks
        // index 1.
        val checked = if (AppPreferences.getHeightUnit(this) == 0) 0 else 1
        BaseDialogBuilder(this)
            .setTitle(getString(ResourceIds.heightUnit))
            .setSingleChoiceItems(items, checked) { dlg, which ->
                when (which) {
                    // Only the height choice is also pushed to BodyStatsRepository. Index 0 stores
                    // 0, and index 1 stores 3 rather than 1, so readers of this preference must
                    // expect 0 or 3.
                    0 -> {
                        AppPreferences.saveHeightUnit(this@UnitActivity, 0)
                        BodyStatsRepository.setUnit(0)
                    }
                    1 -> {
                        AppPreferences.saveHeightUnit(this@UnitActivity, 3)
                        BodyStatsRepository.setUnit(3)
                    }
                }
                // A failed dismiss is only logged, so refreshRows still runs and the subtitles
                // stay in step with the saved value.
                try {
                    dlg.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                refreshRows()
            }
            .show()
    }

    private fun showModeDialog() {
        val items = arrayOf<CharSequence>(
            getString(ResourceIds.weightUnitMetric).lowercase(Locale.ROOT),
            getString(ResourceIds.weightUnitImperial).lowercase(Locale.ROOT)
        )
        val checked = if (AppPreferences.getWeightUnit(this) == 0) 0 else 1
        BaseDialogBuilder(this)
            .setTitle(getString(ResourceIds.weightUnit))
            .setSingleChoiceItems(items, checked) { dlg, which ->
                when (which) {
                    // Unlike the height choice, the weight choice is stored as the dialog index
                    // itself (0 or 1) and written only to AppPreferences.
                    0 -> AppPreferences.saveWeightUnit(this@UnitActivity, 0)
                    1 -> AppPreferences.saveWeightUnit(this@UnitActivity, 1)
                }
                try {
                    dlg.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                refreshRows()
            }
            .show()
    }

    /**
     * Maps 0 to the metric label and every other value to the imperial label, matching how
     * showUnitDialog picks the checked item.
     */
    private fun getUnitLabel(): String {
        val raw = if (AppPreferences.getHeightUnit(this) == 0) {
            getString(ResourceIds.heightUnitMetric).lowercase(Locale.ROOT)
        } else {
            getString(ResourceIds.heightUnitImperial).lowercase(Locale.ROOT)
        }
        return raw.lowercase(Locale.ROOT)
    }

    private fun getModeLabel(): String {
        val raw = if (AppPreferences.getWeightUnit(this) == 0) {
            getString(ResourceIds.weightUnitMetric)
        } else {
            // The row subtitle uses a different resource from the dialog's imperial item, so the
            // two texts can differ.
            getString(ResourceIds.weightUnitImperialLabel)
        }
        return raw.lowercase(Locale.ROOT)
    }

    private fun createUnitRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.heightUnitRow)
            .setTitleRes(ResourceIds.heightUnit)
            .setSubtitle(getUnitLabel())
            .setShowArrow(false)
            .action { row: BaseRowDescriptor ->
                showUnitDialog()
            }
    }

    /**
     * Rows are found by id, so buildRows must already have run, or findViewById returns null and
     * the !! throws. Both subtitles are rewritten even when only one unit changed, and a sync of
     * user data is then requested through MySyncWorker.
     */
    private fun refreshRows() {
        val modeRow = groupView!!.findViewById<BaseRowView<*>>(ViewIds.weightUnitRow)!!.descriptor as NormalRowDescriptor
        modeRow.setSubtitle(getModeLabel())
        groupView!!.updateRow(ViewIds.weightUnitRow, modeRow)

        val unitRow = groupView!!.findViewById<BaseRowView<*>>(ViewIds.heightUnitRow)!!.descriptor as NormalRowDescriptor
        unitRow.setSubtitle(getUnitLabel())
        groupView!!.updateRow(ViewIds.heightUnitRow, unitRow)

        SyncManager.syncUserData(this, MySyncWorker::class.java, SyncRequest(), true)
    }

    private fun createRowGroup(): GroupDescriptor {
        val group = GroupDescriptor()
        group.setShowHeader(false).setShowDivider(true)
        group.setBackgroundColor(ColorIds.groupBackground)
        // The weight row is added before the height row, so it appears first.
        group.addRow(createModeRow())
        group.addRow(createUnitRow())
        return group
    }

    private fun createModeRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.weightUnitRow)
            .setTitleRes(ResourceIds.weightUnit)
            .setSubtitle(getModeLabel())
            .setShowArrow(true)
            .action { row: BaseRowDescriptor ->
                showModeDialog()
            }
    }

    override fun initData() {
        // bindGroup has to come before buildRows, which creates the row views that refreshRows
        // later looks up by id.
        groupView!!.bindGroup(createRowGroup(), null)
        groupView!!.buildRows()

        ScreenLogger.track(this)
        ScreenStat.track(this)
    }

    override fun initListeners() {
        supportActionBar!!.setTitle(getString(ResourceIds.unitSettingsTitle))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val appBar = findViewById<View>(ViewIds.app_bar)!!
        // With no outline provider the app bar casts no elevation shadow.
        appBar.outlineProvider = null
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the screen, and the event still goes on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView() {
        // The GroupView in this binding is exposed under the name title.
        groupView = binding.title
    }

    override fun createContentView(): View {
        binding = GroupSettingBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this)
        return binding.root
    }

    override fun getScreenName(): String {
        return "单位选择页面"
    }
}
