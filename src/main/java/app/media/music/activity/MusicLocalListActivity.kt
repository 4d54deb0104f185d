/*
 * Lists audio found on the device, marks songs already stored in the music database, and lets the
 * user pick songs to add. loadData scans and queries on the IO dispatcher, flags known songs,
 * repairs error rows, sorts by title, then either fills musicList and the adapter or shows the
 * empty view. Each tap toggles an item in selectedList, which sets the add button's visibility and
 * text and the footer height. The add button inserts the selection into the database and finishes.
 * Loading starts once permission is granted or after the permission request returns, and the empty
 * view's download dialog reloads the list when it starts.
 */
package app.media.music.activity

import logging.EventTracker
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.media.music.view.MusicCommonAppBar
import app.media.music.view.MusicSelectListEmptyView
import splits.splitstraining.dothesplits.splitsin30days.music.view.SplitsMusicSelectRecyclerView
import app.ui.ImmersiveActivity
import app.ui.binding.MusicSelectBinding
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView
import app.music.db.MusicDatabaseHelper
import app.audio.download.DownloadDialogController
import utils.MusicDataManager
import utils.MusicFormatter
import helper.PermissionHelper
import utils.TitleComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.music.MusicItem
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import click.setOnThrottledClick

class MusicLocalListActivity : ImmersiveActivity() {
    /**
     * Lazily resolves to this activity and is passed wherever a Context is needed.
     */
    private val activityLazy by lazy { this }

    private val binding: MusicSelectBinding by ActivityViewBindingProperty { activity: ComponentActivity ->
        MusicSelectBinding.bind(findRootView(activity))
    }
    /**
     * Holds the last loaded list in title order; row positions for change notifications are looked
     * up here.
     */
    private val musicList: ArrayList<MusicItem> = ArrayList()
    /**
     * Selected items in the order they were tapped; this is exactly what saveData inserts.
     */
    private val selectedList: ArrayList<MusicItem> = ArrayList()
    private val permissionHelper: PermissionHelper by lazy { PermissionHelper() }
    private var callbackManager = DownloadDialogController()

    private var footerView: View?= null

    /**
     * Set from the "show_as_empty" extra; it forces only the first load to show the empty view and
     * is cleared after every load.
     */
    private var showEmpty = false

    override fun getLayoutResId(): Int {
        return res.R.layout.music_select
    }

    /**
     * Adds one spacer footer the first time the adapter has rows and only resizes it afterwards.
     * The height comes from the add-button dimension when hasFooter is true, otherwise from the
     * default one. With no rows all footers are removed.
     */
    private fun updateFooter(hasFooter: Boolean) {
        // After a forced-empty load setList was never called, so this count can be zero even when
        // songs were found.
        if (binding.recyclerView.getInnerAdapter().data.size > 0) {
            if (footerView == null) {
                footerView = View(activityLazy)
                val lp = if (hasFooter) {
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        activityLazy.resources.getDimensionPixelSize(res.R.dimen.music_footer_with_add_button)
                    )
                } else {
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        activityLazy.resources.getDimensionPixelSize(res.R.dimen.music_footer_default)
                    )
                }
                footerView!!.layoutParams = lp
                binding.recyclerView.getInnerAdapter().addFooterView(footerView!!)
            } else {
                // Reuses the existing params; assigning them back below makes the view lay out
                // again at the new height.
                val lp = footerView!!.layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = if (hasFooter) {
                    activityLazy.resources.getDimensionPixelSize(res.R.dimen.music_footer_with_add_button)
                } else {
                    activityLazy.resources.getDimensionPixelSize(res.R.dimen.music_footer_default)
                }
                footerView!!.layoutParams = lp
            }
        } else {
            binding.recyclerView.getInnerAdapter().removeAllFooterView()
        }
    }

    /**
     * For each stored error record, finds the first scanned item with the same data path and
     * copies the record's databaseId onto it, so updateMultiData rewrites that row with the fresh
     * scan values. Returns early when there are no error records or no path matches.
     */
    private suspend fun checkErrorData(allList: List<MusicItem>) {
        val errorList = MusicDatabaseHelper.getAllErrorData()
        if (errorList.isEmpty()) {
            return
        }
        // Carry the database ids of errored entries over to the scanned items with the same path
        val updateList = mutableListOf<MusicItem>()
        errorList.forEach { item ->
            val newItem = allList.find { it.data == item.data }
            if (newItem != null) {
                newItem.databaseId = item.databaseId
                updateList.add(newItem)
            }
        }
        if (updateList.size <= 0) {
            return
        }
        MusicDatabaseHelper.updateMultiData(updateList)
    }

    private fun loadData() {
        lifecycleScope.launch {
            val loadedList = withContext(Dispatchers.IO) {
                val databaseMusicList = MusicDatabaseHelper.getAll()
                val tempList = mutableListOf<MusicItem>()
                tempList.addAll(MusicDataManager.scanMusic(activityLazy))
                tempList.addAll(MusicDataManager.queryMusic(activityLazy))
                // Mutates the scanned items in place: isAdded becomes true if any database record
                // counts as the same song under isSameSong. For example, 200 scanned items and 50
                // records give 10,000 comparisons.
                val allList = tempList.map { item ->
                    databaseMusicList.forEach { data ->
                        if (MusicFormatter.isSameSong(data, item)) {
                            item.isAdded = true
                        }
                    }
                    item
                }
                checkErrorData(allList)
                // The sorted copy is the coroutine's result and is applied on the main thread
                // below.
                allList.sortedWith(TitleComparator())
            }
            musicList.clear()
            musicList.addAll(loadedList)
            // The add button is hidden as well, so the footer update below uses the default
            // height.
            if (musicList.isEmpty() || showEmpty) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.roundTextView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.getInnerAdapter().setList(musicList)
            }
            showEmpty = false
            updateFooter(binding.roundTextView.visibility == View.VISIBLE)
        }
    }

    override fun initViews() {
        super.initViews()
        // Read before the first loadData so the forced empty state applies to the initial load.
        showEmpty = intent.getBooleanExtra("show_as_empty", false)
        WindowInsetsHelper.applyInsetPadding(binding.root)

        binding.appBar.onAppBarClickListener = object : MusicCommonAppBar.AppBarClickListener {
            override fun onLayerClick() {
                finish()
            }

            override fun onSubtitleClick() {

            }
        }

        binding.roundTextView.setOnThrottledClick {
            saveData()
        }

        // Toggling stamps addTime only when an item is selected. The row to refresh is found by
        // its index in musicList, the list passed to setList.
        binding.recyclerView.getInnerAdapter().setItemSelectListener(object : SplitsMusicSelectRecyclerView.ItemSelectListener {
            override fun onItemSelected(item: MusicItem) {
                if (item.isSelected) {
                    item.isSelected = false
                    selectedList.remove(item)
                } else {
                    item.isSelected = true
                    item.addTime = System.currentTimeMillis()
                    selectedList.add(item)
                }
                updateAddMusicView(selectedList.size)
                binding.recyclerView.getInnerAdapter().notifyItemChanged(musicList.indexOf(item))
            }
        })

        binding.emptyView.onMusicSelectListEmptyClickListener = object : MusicSelectListEmptyView.OnMusicSelectListEmptyClickListener {
            override fun onEmptyClick() {
                callbackManager.show(this@MusicLocalListActivity)
            }
        }

        // A reload starts as soon as the download dialog reports onStart.
        callbackManager.listener = object : DownloadDialogController.DownloadDialogListener {
            override fun onStart() {
                loadData()
            }

            override fun onFinish() {

            }
        }

        permissionHelper.attach(this)
        // Without permission, the request waits until the activity is resumed, and loadData runs
        // whatever the result is.
        if (PermissionHelper.hasPermission(activityLazy)) {
            loadData()
        } else {
            lifecycleScope.launch {
                withResumed {
                    permissionHelper.requestPermission(object : PermissionHelper.PermissionResultCallback {
                        override fun onResult(hasPermission: Boolean) {
                            loadData()
                        }
                    })
                }
            }
        }
    }

    /**
     * Does nothing when nothing is selected. The insert and the tracking event run on IO, and
     * finish runs back on the main thread only after both are done.
     */
    private fun saveData() {
        if (selectedList.isNotEmpty()) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    MusicDatabaseHelper.insert(selectedList)
                    EventTracker.trackEvent(this@MusicLocalListActivity, "music_add_result", "Y")
                }
                finish()
            }
        }
    }

    /**
     * With 0 selected the button is hidden. With 1 it shows the single-song text, and with 3 it
     * shows the count string formatted with "3". The footer is then resized to match.
     */
    private fun updateAddMusicView(selectCount: Int) {
        binding.roundTextView.visibility = if (selectCount > 0) View.VISIBLE else View.GONE
        if (selectCount > 1) {
            binding.roundTextView.text = getString(res.R.string.music_add_songs_count, selectCount.toString())
        } else {
            binding.roundTextView.text = getString(res.R.string.music_add_song)
        }
        updateFooter(binding.roundTextView.visibility == View.VISIBLE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the download dialog so it does not outlive the activity.
        callbackManager.dismiss()
    }

    companion object {
        private const val REQUEST_IMPORT = 1001

        /** Opens the import list for a result, so the caller knows when it is closed. */
        fun start(activity: android.app.Activity) {
            activity.startActivityForResult(android.content.Intent(activity, MusicLocalListActivity::class.java), REQUEST_IMPORT)
        }
    }
}
