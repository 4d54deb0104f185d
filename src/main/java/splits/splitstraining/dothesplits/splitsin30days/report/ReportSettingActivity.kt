/*
 * Lets the user reorder report sections by dragging and switch them on or off, then stores the
 * result and returns RESULT_OK to the caller. The working order and switch states live in
 * dataConfigList and dataStatusMap. initData fills them from saved instance state or the
 * ReportSettings defaults, and SettingAdapter edits them in place. Each toggle or finished drag
 * calls back onStatusChanged, which compares the working state with the defaults to show or hide
 * the save button. The drag manager wraps the adapter before the RecyclerView receives it, and
 * both are released in onDestroy.
 */
package splits.splitstraining.dothesplits.splitsin30days.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import animator.DragItemAnimator
import base.BaseActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import click.setOnThrottledClick
import databinding.ActivityReportSettingBinding
import draggable.DragDropManager
import dragutils.WrapperAdapters
import reports.ReportSettings
import resources.R
import resources.Strings
import screen.ScreenSetup
import setup.ActivitySetup
import java.util.ArrayList
import java.util.HashMap
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.FixedLinearLayoutManager

class ReportSettingActivity : BaseActivity(), SettingAdapter.OnStatusChangedListener {
    private val binding by viewBinding { activity: ReportSettingActivity ->
        ActivityReportSettingBinding.bind(
            findRootView(activity)
        )
    }

    override fun initView() {
        super.initView()

        ScreenSetup.apply(this)
        ActivitySetup.apply(this)

        // initData must have run before this line, or reading the lateinit fields throws; the
        // adapter shares these same objects, so its edits are what saveSettings later persists.
        mAdapter = SettingAdapter(this, dataConfigList, dataStatusMap, this)

        mRecyclerViewDragDropManager = DragDropManager()
        // The RecyclerView is given this wrapper, not mAdapter, and the same wrapper is released
        // in onDestroy.
        wrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter)

        binding.recyclerView.layoutManager = FixedLinearLayoutManager(this)
        binding.recyclerView.adapter = wrappedAdapter
        binding.recyclerView.itemAnimator = DragItemAnimator()

        mRecyclerViewDragDropManager.attachRecyclerView(binding.recyclerView)

        binding.btnSave.setOnThrottledClick {
            saveSettings()
        }

        updateSaveButton()
    }

    override fun initTitle() {
        super.initTitle()
        WindowInsetsHelper.applyInsetPadding(binding.root)

        setToolbarTitle(getString(Strings.reportSettingsTitle).uppercase())

        initToolbar()
    }

    override fun getLayoutId(): Int {
            WindowInsetsHelper.setSystemBarStyle(this)
            return R.layout.activity_report_setting
        }

    private lateinit var mAdapter: SettingAdapter

    private lateinit var mRecyclerViewDragDropManager: DragDropManager
    private lateinit var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    private lateinit var dataConfigList: MutableList<Int>
    private lateinit var dataStatusMap: HashMap<Int, Boolean>

    /**
     * Defaults are fetched once and cached as the baseline for updateSaveButton; the working list
     * and map come from separate calls in initData.
     */
    private val configListLazy = lazy { defaultConfigList() }
    private val statusMapLazy = lazy { defaultStatusMap() }

    private val configList: List<Int> by configListLazy
    private val statusMap: HashMap<Int, Boolean> by statusMapLazy

    override fun onStatusChanged(position: Int) {
        updateSaveButton()
    }

    // The save button is shown only when order or switches differ from the stored settings
    private fun updateSaveButton() {
        // The comparison uses string forms, so the list check depends on order: a working order of
        // [2, 1, 3] against defaults [1, 2, 3] shows the button.
        binding.btnSave.visibility =
            if (dataConfigList.toString() == configList.toString() && dataStatusMap.toString() == statusMap.toString()) View.GONE
            else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        mRecyclerViewDragDropManager.release()

        WrapperAdapters.releaseAll(wrappedAdapter)
    }

    companion object {
        private fun defaultConfigList(): MutableList<Int> {
            return ReportSettings.defaultConfigList()
        }

        private fun defaultStatusMap(): HashMap<Int, Boolean> {
            return ReportSettings.defaultStatusMap()
        }

        fun start(fragment: Fragment) {
            // 201 is the request code the calling fragment receives in onActivityResult.
            if (fragment.isAdded || fragment.activity != null) {
                fragment.startActivityForResult(
                    Intent(fragment.activity, ReportSettingActivity::class.java),
                    201
                )
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Restored values are used when present; a missing or wrongly typed entry falls back to
        // the defaults, separately for the list and the map.
        if (savedInstanceState != null) {
            val list =
                savedInstanceState.getIntegerArrayList("data_config_list")
            val map =
                savedInstanceState.getSerializable("data_status_map") as? HashMap<Int, Boolean>
            dataConfigList = list?.toMutableList() ?: defaultConfigList()
            dataStatusMap = map ?: defaultStatusMap()
        } else {
            dataConfigList = defaultConfigList()
            dataStatusMap = defaultStatusMap()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putIntegerArrayList needs an ArrayList, so the list is copied into one; the HashMap is
        // stored as a Serializable.
        outState.putIntegerArrayList("data_config_list", ArrayList(dataConfigList))
        outState.putSerializable("data_status_map", dataStatusMap)
    }

    private fun saveSettings() {
        // This keeps ids whose status is true or absent from the map: for the order [3, 1, 5] with
        // 1 switched off, the event value is "35".
        val selected = dataConfigList.filter { dataStatusMap[it] != false }
        AppEventSender.sendEvent("daily_settings_save", selected.joinToString(""))
        ReportSettings.persist(dataConfigList, dataStatusMap)
        setResult(RESULT_OK)
        finish()
    }
}
