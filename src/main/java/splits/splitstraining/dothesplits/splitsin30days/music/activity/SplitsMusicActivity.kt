/*
 * Runs the music list screen, which binds to MusicService and keeps a list and a play view in step
 * with the service's playback. When the binding connects, the connection callback starts
 * collecting the service's music list, starts observing the playback state, may resume playback
 * and refreshes the progress. Every shown list is rebuilt by merging the service list with the
 * items on screen and the view model's downloading items, then dropping items that are neither
 * ready nor preset. Timer ticks, play-state changes and download-state emissions all end in
 * updates to the play view or to single adapter rows. The isSeeking, isImporting and isFinishing
 * flags stop progress refreshes while the user drags the seek bar and stop onPause from pausing
 * playback when the screen is left for an import or by going back.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import app.media.music.view.MusicCommonAppBar
import app.media.music.view.MusicListEmptyView
import app.media.music.activity.MusicLocalListActivity
import app.ui.ImmersiveActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import utils.MusicDataManager
import utils.MusicFormatter
import app.music.db.MusicDatabaseHelper
import com.obrobex.customplan.utils.NavigationBarHelper
import extensions.setLightStatusBar
import app.audio.download.DownloadDialogController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.music.MusicItem
import app.module.AppModule
import app.music.MusicHelper
import app.music.MusicItemState
import app.music.copyMusicItem
import app.music.isPresetMusic
import app.music.isReady
import app.music.MusicPlayAnimator
import app.music.SplitsMusicDownloadState
import promo.SlideOverlay
import app.music.panel.ImportPanelAnimator
import app.music.panel.MusicStateHolder
import app.music.panel.MusicTimerHelper
import app.music.panel.PlayStateHolder
import app.ui.popup.ItemEventListener
import app.ui.popup.MoveToTopPopWindow
import res.R
import prefs.AppSettings
import app.ui.binding.MusicScreenBinding
import splits.splitstraining.dothesplits.splitsin30days.music.view.SplitsMusicPlayView
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import viewmodel.MusicViewModel
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper

/**
 * Music list screen.
 *
 * Shows the music list, controls playback through a bound [MusicService]
 * and lets the user import or download music.
 */
class SplitsMusicActivity : ImmersiveActivity() {

    companion object {

        /**
         * Opens the music list screen for a result.
         */
        fun start(activity: Activity, requestCode: Int = 1000) {
            activity.startActivityForResult(
                Intent(activity, SplitsMusicActivity::class.java),
                requestCode
            )
        }
    }

    /**
     * The binding is bound to the activity's root view, and the view model is scoped to this
     * activity, so it keeps the download list across configuration changes.
     */
    private val binding by viewBinding(MusicScreenBinding::bind)
    private val viewModel by viewModels<MusicViewModel>()

    // ===== Service Binding =====
    private var musicBinder: MusicBinder? = null

    // ===== State Flags =====
    private var isSeeking = false
    /**
     * Set in onImportClick and cleared in onActivityResult, so onPause does not pause playback
     * while the import screen is in front.
     */
    private var isImporting = false
    /**
     * Set in onBackPressed so the onPause that follows does not pause playback when the user
     * leaves this screen by going back.
     */
    private var isFinishing = false

    // ===== Popup & Download =====
    private var popWindow: MoveToTopPopWindow? = null
    /**
     * One dialog controller is reused, and onTipsClick gives it a new listener each time it is
     * opened.
     */
    private val downloadHelper = DownloadDialogController()

    // =========================================================================
    // ServiceConnection
    // =========================================================================

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // If the binder is not a MusicBinder, musicBinder stays null and every later binder
            // call here becomes a no-op through the safe calls, but the calls below still run.
            musicBinder = service as? MusicBinder

            // Report playback errors as handled
            musicBinder?.setOnErrorListener { _, _, _ ->
                true
            }

            // The order matters: the binder has to be set before these calls, because
            // resumePlayback and updatePlayingProgress read it. Each connection starts another
            // music-list collector through loadData.
            loadData()
            registerPlayState()
            resumePlayback()
            updatePlayingProgress()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Service crashed or was killed by system
        }
    }

    // =========================================================================
    // Init
    // =========================================================================

    override fun getLayoutResId(): Int = R.layout.music_screen

    override fun initViews() {
        super.initViews()
        setLightStatusBar()
        NavigationBarHelper.setTransparentNavigationBar(this)
        AppEventSender.sendEvent("music_show", "")
        ImportPanelAnimator.resetMode()
        WindowInsetsHelper.applyInsetPadding(binding.root)
        initEvent()

        // Observe play timer → refresh progress
        lifecycleScope.launch {
            // Each emitted tick re-reads the binder position, so the progress moves at the rate
            // the timer emits, for as long as lifecycleScope lives.
            MusicTimerHelper.elapsedTimeFlow.collect {
                updatePlayingProgress()
            }
        }

        // Observe download states
        lifecycleScope.launch {
            // Each emitted download state is routed by its numeric state code in
            // handleDownloadState.
            viewModel.getDownloadStateFlow().collect {
                handleDownloadState(it)
            }
        }

        // Bind to music service
        try {
            val serviceIntent = Intent(this, MusicService::class.java)
            // BIND_AUTO_CREATE creates the service if it is not running. If binding throws, the
            // error is printed and the screen stays up with a null binder, so the playback
            // controls do nothing.
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Collects the music list of the service and shows it.
     */
    private fun loadData() {
        // The collector runs in lifecycleScope until the activity is destroyed, and it rebuilds
        // the whole list on every emission.
        lifecycleScope.launch {
            MusicService.getMusicList().collect {
                updateMusicList(it)
            }
        }
    }

    /**
     * Reloads the download list.
     */
    override fun initData(savedInstanceState: android.os.Bundle?) {
        super.initData(savedInstanceState)
        // Starts loading the downloads the view model tracks, which are read again through
        // getDownloadingList on every merge.
        viewModel.loadDownloadList()
    }

    // =========================================================================
    // UI Merge & Display
    // =========================================================================

    /**
     * Merges the service's music list with the items already shown.
     *
     * Strategy:
     * 1. Items already shown are reused and updated with the new data
     * 2. Other new items are added
     * 3. Downloading items not in the list are added, ready ones only
     *    if they are still in the new list
     * 4. Items that are neither ready nor preset are removed
     */
    private fun updateMusicList(newData: List<MusicItem>?) {
        // Read once per merge, so the download flags set below reflect the view model at this
        // moment.
        val listDownload = viewModel.getDownloadingList()
        val oldData = binding.recyclerView.innerAdapter.data ?: ArrayList()
        val list = ArrayList<MusicItemState>()

        if (newData != null) {
            for (music in newData) {
                val item = oldData.find { MusicFormatter.isSameSong(it.musicItem, music) }
                if (item != null) {
                    // An existing row object is updated in place rather than replaced, so its UI
                    // fields such as playingProgress, rotation and lottieProgress survive a list
                    // refresh.
                    item.musicItem.copyMusicItem(music)
                    list.add(item)
                } else {
                    list.add(MusicItemState(music))
                }
            }
        }

        // Keyed by displayName and used only for containsKey. When two items share a name, the
        // later one overwrites the earlier, which does not change the lookup.
        val tempMap = LinkedHashMap<String?, MusicItemState>()
        for (item in list) {
            tempMap[item.musicItem.displayName] = item
        }

        // Reconcile download state
        for (item in listDownload) {
            // The downloading flag is refreshed for every download item before the skip checks
            // run. Example: the service list holds A and B, and the download list holds C (not
            // ready) and D (ready, not in newData). C is added, D is skipped, and A and B are
            // already present.
            item.isDownloading = viewModel.isDownloading(this, item.musicItem.displayName)
            if (tempMap.containsKey(item.musicItem.displayName)) continue
            if (item.musicItem.isReady()
                && newData?.find { MusicFormatter.isSameSong(it, item.musicItem) } == null) continue
            list.add(item)
        }

        // Applied after the merge, so downloading items that are neither ready nor preset are
        // pruned here as well.
        updateListState(list)

        binding.apply {
            recyclerView.innerAdapter.setList(list)
            // Exactly one of the list and the empty view is visible, depending on whether the
            // merged list has any items.
            recyclerView.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Updates play view visibility and content.
     *
     * @param isShow true = show play view, false = hide
     */
    private fun updatePlayView(isShow: Boolean) {
        // The play view is expanded only when showing was requested and the binder has a current
        // item. In every other case it is collapsed.
        val musicItem = MusicBinder.currentItem
        if (isShow && musicItem != null) {
            binding.playView.apply {
                // With no binder yet, the view is bound at position 0.
                bindItem(musicItem, musicBinder?.getCurrentPosition() ?: 0)
            }
            MusicPlayAnimator.expand(this, binding.playView)
            return
        }
        MusicPlayAnimator.collapse(this, binding.playView)
    }

    /**
     * Updates the currently playing item in the RecyclerView.
     */
    private fun updatePlayingItem(
        playingItem: MusicItem,
        progress: Int
    ) {
        val recyclerView = binding.recyclerView
        val adapter = recyclerView.innerAdapter
        val list = adapter.data

        var position = -1
        // Every row loses its progress, so only rows matching the playing song show one. If
        // several rows match, position ends at the last match, and only that row gets
        // updateDuration.
        for ((index, item) in list.withIndex()) {
            item.playingProgress = -1
            if (MusicFormatter.isSameSong(item.musicItem, playingItem)) {
                item.apply {
                    isDownloading = false
                    downloadProgress = 0
                    playingProgress = progress.toLong()
                }
                position = index
            }
        }

        if (position in list.indices) {
            adapter.updateDuration(list[position])
        }
    }

    /**
     * Updates playing progress for the current song.
     * Also called on every timer tick.
     */
    private fun updatePlayingProgress() {
        val playingItem = MusicBinder.currentItem
        // While the user is dragging the seek bar, the refresh is skipped so the thumb is not
        // pulled back to the player's position.
        if (isSeeking) return
        if (playingItem == null) return

        var progress = musicBinder?.getCurrentPosition() ?: 0
        // Outside the active state, the progress is passed as -1 instead of the binder position,
        // and both the play view and the list row receive that value.
        if (!MusicStateHolder.isStateActive()) {
            progress = -1
        }

        binding.playView.bindItem(playingItem, progress)
        updatePlayingItem(playingItem, progress)
    }

    /**
     * Starts playback if nothing is playing and the play state asks for it.
     */
    private fun resumePlayback() {
        // Does nothing when the binder is null or already playing. Playback starts only if
        // PlayStateHolder.isStateNine() holds.
        if (musicBinder?.isPlaying() == true) return
        if (PlayStateHolder.isStateNine()) {
            musicBinder?.play()
        }
    }

    // =========================================================================
    // Event Handlers
    // =========================================================================

    private fun initEvent() {

        // App bar: back and import
        binding.appBar.onAppBarClickListener = object : MusicCommonAppBar.AppBarClickListener {
            override fun onLayerClick() {
                // The app bar's layer click behaves like the back button, so isFinishing and
                // RESULT_OK are set on this path too.
                onBackPressed()
            }

            override fun onSubtitleClick() {
                onImportClick()
            }
        }

        // The title is upper-cased with the default locale of String.uppercase().
        binding.appBar.setTitle(getString(R.string.music).uppercase())

        // Music list item interactions
        val adapter = binding.recyclerView.innerAdapter
        adapter.setItemListener(object : ItemEventListener {
            override fun onItemClick(
                view: View,
                item: MusicItemState,
                position: Int
            ) {
                showOperationPopWindow(view, item, position)
            }

            override fun onItemRemoved(
                item: MusicItemState,
                position: Int
            ) {
                // Rows that are not ready are ignored. For ready rows, the visual playing state is
                // cleared before playItem is launched with argument 3.
                if (!item.musicItem.isReady()) return
                item.playingProgress = -1
                item.rotation = 0f
                item.lottieProgress = 0f
                lifecycleScope.launch {
                    musicBinder?.playItem(item.musicItem, 3)
                }
            }

            override fun onItemInserted(
                item: MusicItemState,
                position: Int
            ) {
                // Passes the application context rather than the activity, so the download does
                // not hold this screen.
                viewModel.downloadMusic(applicationContext, item)
            }
        })

        // Music play view interactions
        binding.playView.onMusicPlayListener = object : SplitsMusicPlayView.OnMusicPlayListener {
            override fun onStopClick(musicItem: MusicItem?) {
                musicBinder?.stop()
            }

            override fun onModeClick(musicItem: MusicItem?) {
                // The code comes from MusicFormatter. It updates the icon and the toast first and
                // is then stored in AppSettings.musicMode.
                val nextMode = MusicFormatter.getLoopStyleCode()
                binding.apply {
                    playView.setPlayModeIcon(nextMode)
                    MusicPlayAnimator.showLoopToast(
                        this@SplitsMusicActivity,
                        controlsLayout,
                        titleText,
                        divider,
                        nextMode
                    )
                }
                AppSettings.musicMode = nextMode
            }

            override fun onNextClick(musicItem: MusicItem?) {
                // This handler calls playPrevious, and onPreviousClick below calls playFollowing.
                // The binder methods run exactly as written here.
                musicBinder?.playPrevious()
            }

            override fun onSeekStop(progress: Int) {
                musicBinder?.seekTo(progress)
                // The flag is cleared only after seekTo, so timer ticks cannot overwrite the new
                // position first. The 100 ms delay gives the player time to report the position
                // before the refresh.
                isSeeking = false
                lifecycleScope.launch {
                    delay(100)
                    updatePlayingProgress()
                }
            }

            override fun onPreviousClick(musicItem: MusicItem?) {
                musicBinder?.playFollowing()
            }

            override fun onSeekStart() {
                isSeeking = true
            }

            override fun onPause(musicItem: MusicItem?) {
                musicBinder?.pausePlayback()
            }

            override fun onSeekProgress(
                progressItem: MusicItem?,
                progress: Int
            ) {
                // The seek bar preview is drawn only into the play view, while the list row keeps
                // its last progress until the seek stops.
                progressItem ?: return
                binding.playView.bindItem(progressItem, progress)
            }

            override fun onPlay(musicItem: MusicItem?) {
                musicBinder?.resume()
            }

            override fun onPlaylistClick(musicItem: MusicItem?) {
                val adapter = binding.recyclerView.innerAdapter
                val list = adapter.data
                val position = list.indexOfFirst {
                    MusicFormatter.isSameSong(musicItem, it.musicItem)
                }
                // If the current item is not in the list, indexOfFirst returns -1 and nothing
                // scrolls.
                if (position < 0) return
                scrollToItem(position, binding.recyclerView.innerAdapter.data.size)
            }
        }

        // Empty view: scan local music or import
        binding.emptyView.onMusicListEmptyClickListener = object : MusicListEmptyView.MusicListEmptyClickListener {
            override fun onTipsClick() {
                downloadHelper.show(this@SplitsMusicActivity)
                // The listener is assigned after show(). onStart scans local music on the IO
                // dispatcher and inserts the results into the database, and onFinish does nothing.
                downloadHelper.listener = object : DownloadDialogController.DownloadDialogListener {
                    override fun onStart() {
                        lifecycleScope.launch(Dispatchers.IO) {
                            val list = MusicDataManager.scanMusic(this@SplitsMusicActivity)
                            MusicDatabaseHelper.insert(list)
                        }
                    }

                    override fun onFinish() {
                    }
                }
            }

            override fun onEmptyViewClick() {
                onImportClick()
            }
        }
    }

    // =========================================================================
    // Download State Handling
    // =========================================================================

    /**
     * Updates the list for a download state emitted by the view model.
     */
    private fun handleDownloadState(state: SplitsMusicDownloadState) {
        val fileName = state.fileName
        when (state.state) {
            3 -> {
                lifecycleScope.launch {
                    resetDownloadingItem(fileName)
                    delay(300)
                    playMusicAfterDownloadSuccess(fileName)
                }
            }
            0 -> {
                updateItemProgress(fileName, state.downloadingProgress)
            }
            2, 4 -> {
                // Download failed: reset the item and show a message
                lifecycleScope.launch {
                    delay(300)
                    resetDownloadingItem(fileName)
                    SlideOverlay.showStyleA(
                        this@SplitsMusicActivity,
                        window.decorView as ViewGroup,
                        getString(R.string.download_failed)
                    )
                }
            }
        }
    }

    /**
     * Plays the downloaded song if nothing is playing and the screen is resumed.
     */
    private suspend fun playMusicAfterDownloadSuccess(fileName: String) {
        val binder = musicBinder ?: return
        if (binder.isPlaying()) return
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return

        val path = MusicHelper.getMp3Path(this, fileName)
        AppSettings.currentMusicName = path
        delay(100)
        binder.playNext()
    }

    // =========================================================================
    // Play State
    // =========================================================================

    /**
     * Observes playback state and updates UI accordingly.
     */
    private fun registerPlayState() {
        // Main.immediate runs each emission at once when the code is already on the main thread,
        // so the UI updates without an extra dispatch.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            MusicStateHolder.stateFlow.collect { state ->
                if (MusicStateHolder.isStateMinusOne()) {
                    // Logs the message through AppModule and still handles the state below.
                    AppModule.self.logMessage(getString(R.string.music_play_error))
                }
                playStateChanged(state)
            }
        }
    }

    /**
     * Handles play state changes: updates the list, shows or hides
     * the play view and refreshes the progress shortly after.
     */
    private fun playStateChanged(state: Int) {
        // The list rows are updated first. Then the branches choose the play view: in the -1 state
        // it expands only when PlayStateHolder.isStateThree(), in the active state it always
        // expands, and in state zero it collapses unless PlayStateHolder is in one of the states
        // 1, 2, 6 or 7.
        updatePlayingIndicator(state)
        if (MusicStateHolder.isStateMinusOne()) {
            if (PlayStateHolder.isStateThree()) {
                updatePlayView(true)
            }
        } else if (MusicStateHolder.isStateActive()) {
            updatePlayView(true)
        } else if (MusicStateHolder.isStateZero(state) && !PlayStateHolder.isStateOneTwoSixOrSeven()) {
            updatePlayView(false)
        }
        lifecycleScope.launch {
            delay(100)
            // The progress refresh runs 100 ms later and is skipped when
            // MusicStateHolder.isStateThreeFlag() holds at that time.
            if (MusicStateHolder.isStateThreeFlag()) return@launch
            updatePlayingProgress()
        }
    }

    // =========================================================================
    // List Management
    // =========================================================================

    private fun updateListState(list: MutableList<MusicItemState>) {
        val deletedList = ArrayList<MusicItem>()
        // The predicate also collects the removed items and may stop playback. deleteMusic is
        // called even when nothing was removed, with an empty list.
        list.removeAll {
            collectPlayableItems(
                deletedList,
                it
            )
        }
        viewModel.deleteMusic(deletedList)
    }

    /**
     * Collects items that are neither ready nor preset for deletion and
     * stops playback if one of them is playing.
     *
     * @return true if the item is removed from the list
     */
    private fun collectPlayableItems(
        deletedList: MutableList<MusicItem>,
        item: MusicItemState
    ): Boolean {
        val itemInfo = item.musicItem
        if (!itemInfo.isReady() && !itemInfo.isPresetMusic()) {
            deletedList.add(item.musicItem)
            val playingItem = MusicBinder.currentItem
            // Playback stops only if the player is active and the removed item is the current
            // song. Clearing currentMusicName then leaves no song name stored in AppSettings.
            if (MusicStateHolder.isStateActive() && MusicFormatter.isSameSong(
                    playingItem, itemInfo
                )) {
                musicBinder?.stop()
                AppSettings.currentMusicName = ""
            }
            return true
        }
        return false
    }

    // =========================================================================
    // Scrolling
    // =========================================================================

    private fun tryScrollToItem(position: Int, size: Int) {
        // Auto-scrolling happens only in the three-flag or -1 music states. Then it scrolls if
        // PlayStateHolder.isStateThree(), or if the module is active and the play state is two or
        // has the one flag.
        if (!MusicStateHolder.isStateThreeFlag() && !MusicStateHolder.isStateMinusOne()) return
        if (PlayStateHolder.isStateThree()) {
            scrollToItem(position, size)
            return
        }
        val module = AppModule.self
        if (module.isActive() && (PlayStateHolder.isStateTwo() || PlayStateHolder.isStateOneFlag())) {
            scrollToItem(position, size)
        }
    }

    private fun scrollToItem(position: Int, size: Int) {
        // The last row is scrolled to smoothly after 500 ms. Example: with size 5 and position 4,
        // the scroll is posted. Any other position jumps at once and is aligned to the top with
        // offset 0.
        if (position == size - 1) {
            binding.playView.postDelayed(
                { scrollRecyclerTo(position) },
                500
            )
            return
        }
        val layoutManager = binding.recyclerView.layoutManager
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    private fun scrollRecyclerTo(position: Int) {
        binding.recyclerView.smoothScrollToPosition(position)
    }

    // =========================================================================
    // Popup & Download
    // =========================================================================

    private fun showOperationPopWindow(
        view: View,
        item: MusicItemState,
        position: Int
    ) {
        dismissPopWindow()
        // Any earlier popup is dismissed first, so only one is shown. The second argument is false
        // only for the first row.
        popWindow = MoveToTopPopWindow(this, position != 0).apply {
            setListener(object : MoveToTopPopWindow.PopActionListener {
                override fun onMoveToTop() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Scrolls to the top before moving the row to index 0. The database add
                        // time is updated 600 ms later on the IO dispatcher.
                        scrollToItem(0, binding.recyclerView.innerAdapter.data.size)
                        val adapter = binding.recyclerView.innerAdapter
                        adapter.removeAt(position)
                        adapter.addData(0, item)
                        withContext(Dispatchers.IO) {
                            delay(600)
                            MusicDatabaseHelper.updateSingleAddTime(item.musicItem)
                        }
                    }
                }

                override fun remove() {
                    // Deletes on the IO dispatcher and stops playback if the removed item is the
                    // current song. The adapter is not changed here.
                    lifecycleScope.launch(Dispatchers.IO) {
                        MusicDatabaseHelper.deleteSingle(item.musicItem)
                        val playingItem = MusicBinder.currentItem
                        if (MusicFormatter.isSameSong(item.musicItem, playingItem)) {
                            musicBinder?.stop()
                            AppSettings.currentMusicName = ""
                        }
                    }
                }
            })
        }
        popWindow?.showAsDropDown(view)
    }

    private fun dismissPopWindow() {
        popWindow?.dismiss()
    }

    // =========================================================================
    // Import & Download Helpers
    // =========================================================================

    private fun resetDownloadingItem(fileName: String) {
        val adapter = binding.recyclerView.innerAdapter
        val list = adapter.data
        // Matches by displayName, so the row is found by the file name from the download state.
        // When there is no match, the index is -1 and the method returns.
        val index = list.indexOfFirst { it.musicItem.displayName == fileName }
        if (index !in list.indices) return
        list.getOrNull(index)?.isDownloading = false ?: return
        adapter.notifyItemChanged(index)
    }

    private fun updateItemProgress(fileName: String, progress: Int) {
        val adapter = binding.recyclerView.innerAdapter
        val list = adapter.data
        val index = list.indexOfFirst { it.musicItem.displayName == fileName }
        if (index !in list.indices) return
        // Only a progress of exactly 100 updates the row. Any other value, such as 40, returns
        // without a change.
        if (progress != 100) return
        val item = list.getOrNull(index) ?: return
        item.apply {
            isDownloading = false
            downloadProgress = progress
        }
        adapter.notifyItemChanged(index)
    }

    private fun updatePlayingIndicator(state: Int) {
        val lastItem = MusicBinder.previousItem
        val playingItem = MusicBinder.currentItem
        // The previous row is cleared only when the previous and current items differ in data and
        // the state is 0, 1 or 2.
        if (lastItem?.data != playingItem?.data) {
            if (state >= 0 && state < 3) {
                val adapter = binding.recyclerView.innerAdapter
                val list = adapter.data
                for ((index, item) in list.withIndex()) {
                    if (MusicFormatter.isSameSong(item.musicItem, lastItem)) {
                        item.playingProgress = -1
                        item.rotation = 0f
                        item.lottieProgress = 0f
                        binding.recyclerView.innerAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        if (playingItem == null) return
        val adapter = binding.recyclerView.innerAdapter
        val list = adapter.data
        val item = list.find { MusicFormatter.isSameSong(it.musicItem, playingItem) }
        if (item == null) return
        // In state zero or state 2, the current row's progress and animation values are reset
        // before it is redrawn.
        if (MusicStateHolder.isStateZero(state) || state == 2) {
            item.playingProgress = -1
            item.rotation = 0f
            item.lottieProgress = 0f
        }
        // The item came from this same list, so the index is valid for both the notify call and
        // the scroll check.
        val index = binding.recyclerView.innerAdapter.data.indexOf(item)
        binding.recyclerView.innerAdapter.notifyItemChanged(index)
        tryScrollToItem(index, binding.recyclerView.innerAdapter.data.size)
    }

    private fun onImportClick() {
        // The flag is set before the import screen starts, so the onPause that follows skips its
        // own pause. Playback is paused directly here instead.
        isImporting = true
        AppEventSender.sendEvent("music_import_click", "")
        MusicLocalListActivity.start(this)
        musicBinder?.pause()
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result clears the flag, so auto-pause in onPause works again once the user is back.
        isImporting = false
    }

    @Deprecated("Use OnBackPressedDispatcher")
    override fun onBackPressed() {
        isFinishing = true
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        val list = MusicService.getMusicList().value
        // Shows the service's current list at once on every start, without waiting for the
        // collector. A null or empty value is skipped and leaves the shown list unchanged.
        if (!list.isNullOrEmpty()) updateMusicList(list)

    }

    override fun onPause() {
        super.onPause()
        // Pauses only if a binder exists, it is playing, and the screen is left neither for an
        // import nor by going back.
        if (musicBinder != null && musicBinder?.isPlaying() == true &&
            !isImporting && !isFinishing) {
            musicBinder?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Before the service connects, musicBinder is null and this does
        // nothing.
        resumePlayback()
    }

    override fun onDestroy() {
        // MainScope dispatches to the main thread, so the unbind runs after onDestroy returns. It
        // also unbinds a service that never connected, and errors are printed.
        MainScope().launch {
            try {
                unbindService(serviceConnection)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Closes any open popup so it is not left attached to the window of a destroyed activity.
        dismissPopWindow()
        super.onDestroy()
    }
}
