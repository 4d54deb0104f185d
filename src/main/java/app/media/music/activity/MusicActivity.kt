/*
 * Shows the imported song list and a play panel, and drives playback through a MusicService
 * binder. initView wires the click listeners, starts the timer and import-state collectors, and
 * binds the service. Once the service connects, loadData feeds the service's music list into the
 * adapter, and registerPlayState turns each player state into row refreshes, scrolling and showing
 * or hiding the panel. Several pieces share state across these paths: binder, the seeking flag and
 * importMusicState, plus the shared MusicBinder, MusicStateHolder, PlayStateHolder and
 * ImportPanelAnimator objects. Every binder call goes through binder?., so it does nothing before
 * the connection.
 */
package app.media.music.activity

import analytics.EventTracker
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.music.R
import app.media.music.databinding.ActivityMusicBinding
import app.media.music.dialog.MusicSettingsDialog
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import app.media.music.view.MusicCommonAppBar
import app.media.music.view.MusicDJRoundClipConstraintLayout
import app.media.music.view.MusicListEmptyView
import app.media.music.view.MusicPlayView
import app.media.music.view.MusicRecyclerView
import app.ui.ImmersiveActivity
import app.music.db.MusicDatabaseHelper
import app.audio.download.DownloadDialogController
import extensions.applySystemBarInsets
import click.setOnThrottledClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.MusicDataManager
import utils.MusicFormatter
import media.music.MusicItem
import app.module.AppModule
import app.module.BindingHandler
import app.music.panel.ImportPanelAnimator
import app.music.panel.MusicStateHolder
import app.music.panel.MusicTimerHelper
import app.music.panel.PlayStateHolder
import app.popup.MoreActionPopup
import prefs.AppSettings

class MusicActivity : ImmersiveActivity() {

    private val self = this
    /**
     * Passes BindingFactory to w.a_2; the binding property below reads through the delegate this
     * returns.
     */
    private val bindingDelegate = w.a_2(BindingFactory)
    private val binding: ActivityMusicBinding by bindingDelegate
    /**
     * Stays null until onServiceConnected assigns it, and also stays null if the IBinder is not a
     * MusicBinder.
     */
    private var binder: MusicBinder? = null
    /**
     * True from onSeekStart until onSeekEnd. While it is set, the timer collector skips rebinding
     * the play view, so ticks do not overwrite the position the user is dragging.
     */
    private var seeking = false
    private val downloadListener = DownloadDialogController()
    /**
     * StateFlow emits only when the value changes. The collector therefore sees the initial false
     * and then the first true, but not later non-empty lists, which set true again.
     */
    private val importMusicState = MutableStateFlow(false)
    /**
     * The lazy delegate caches the first result even when it is null. Whether a BindingHandler or
     * ImportPanelAnimator drives the panel is therefore fixed for this activity's lifetime.
     */
    private val playerController by lazy(PlayerProviderHolder)
    private var operationPopWindow: MoreActionPopup? = null
    private var settingsDialog: MusicSettingsDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_music

    override fun initView() {
        super.initView()
        ImportPanelAnimator.resetMode()
        binding.root.applySystemBarInsets()
        binding.appBar.setOnAppBarClickListener(AppBarClickListener())
        binding.musicListEmptyView.setOnMusicListEmptyClickListener(EmptyClickListener())
        binding.recyclerView.innerAdapter.setOnMusicItemClickListener(MusicItemClickListener())
        binding.playView.setOnMusicPlayListener(PlayControlListener())
        binding.importMusicView.setOnDebounceClickListener(action = ListLoadAction())
        // On each elapsed-time tick, rebinds the play view to the current item and the binder's
        // position. The position is 0 when no binder is connected.
        lifecycleScope.launch {
            MusicTimerHelper.elapsedTimeFlow.collect {
                if (!seeking) {
                    MusicBinder.currentItem?.let {
                        binding.playView.bindItem(it, binder?.currentPosition ?: 0)
                    }
                }
            }
        }
        downloadListener.setListener(DownloadCallback())
        lifecycleScope.launch {
            importMusicState.collect {
                handleImportState()
            }
        }
        // onServiceConnected arrives later on the main thread. The list and player-state
        // collectors start only from there.
        bindService(Intent(this, MusicService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Removes any footer before adding one, so repeated list updates never stack footers. An empty
     * adapter ends with no footer.
     */
    private fun updateFooter() {
        binding.recyclerView.innerAdapter.removeAllFooterView()
        if (binding.recyclerView.innerAdapter.data.size > 0) {
            binding.recyclerView.innerAdapter.addFooterView(
                LayoutInflater.from(self).inflate(R.layout.music_list_footer, null) as TextView
            )
        }
    }

    /**
     * Runs on resume and after connecting. It asks the binder to play only while
     * PlayStateHolder.isStateNine() holds.
     */
    private fun refreshNotificationState() {
        if (PlayStateHolder.isStateNine()) {
            binder?.play()
        }
    }

    private fun dismissOperationPopWindow() {
        operationPopWindow?.dismiss()
    }

    private fun dismissSettingsDialog() {
        settingsDialog?.dismiss()
    }

    private fun loadData() {
        lifecycleScope.launch {
            // Null emissions are skipped, so the empty view appears only for a non-null empty
            // list.
            MusicService.musicList.collect {
                it?.let { list ->
                    onMusicListChanged(list)
                }
            }
        }
    }

    /**
     * Switches to Main because it touches views. A non-empty list replaces the adapter data,
     * refreshes the footer and sets importMusicState. An empty list shows only the empty view and
     * leaves importMusicState unchanged.
     */
    private suspend fun onMusicListChanged(musicList: List<MusicItem>) {
        withContext(Dispatchers.Main) {
            if (musicList.isNotEmpty()) {
                binding.musicListEmptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                binding.importMusicView.visibility = View.VISIBLE
                binding.recyclerView.innerAdapter.setNewData(musicList)
                updateFooter()
                importMusicState.value = true
            } else {
                binding.musicListEmptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.importMusicView.visibility = View.GONE
            }
        }
    }

    /**
     * Rows are always resynced first. The panel is then shown for state minus one together with
     * PlayStateHolder state three, or for the active state. It is hidden for state zero unless
     * PlayStateHolder is in state one, two, six or seven. Any other combination leaves the panel
     * as it is.
     */
    private fun onPlayStateChanged(stateCode: Int) {
        syncPlayState()
        if (MusicStateHolder.isStateMinusOne()) {
            if (PlayStateHolder.isStateThree()) {
                updatePlayView(true)
            }
        } else if (MusicStateHolder.isStateActive()) {
            updatePlayView(true)
        } else if (MusicStateHolder.isStateZero(stateCode) && !PlayStateHolder.isStateOneTwoSixOrSeven()) {
            updatePlayView(false)
        }
    }

    private fun registerPlayState() {
        // Main.immediate runs each emission without reposting when the collector is already on the
        // main thread.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            MusicStateHolder.stateFlow.collect {
                if (MusicStateHolder.isStateMinusOne()) {
                    AppModule.self.logMessage(getString(R.string.music_play_error))
                }
                onPlayStateChanged(it)
            }
        }
    }

    /**
     * Scrolls only when both the MusicStateHolder check and the PlayStateHolder check pass.
     */
    private fun scrollIfPlaying(position: Int, size: Int) {
        if (MusicStateHolder.isStateThreeFlag() || MusicStateHolder.isStateMinusOne()) {
            if (PlayStateHolder.isStateThree() || (AppModule.self.isActive() && PlayStateHolder.isStateOneTwoThreeSixOrSeven())) {
                scrollToPosition(position, size)
            }
        }
    }

    private fun scrollToPosition(position: Int, size: Int) {
        // The last row goes through a 500 ms postDelayed and recyclerView.u1. Any other row is
        // pinned to the top at once. With size 10, position 9 takes the delayed path and position
        // 3 scrolls immediately.
        if (position == size - 1) {
            binding.playView.postDelayed({
                binding.recyclerView.u1(position)
            }, 500)
        } else {
            // Assumes a LinearLayoutManager; any other layout manager throws ClassCastException
            // here.
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun showOperationPopWindow(it: View, item: MusicItem, position: Int) {
        // Dismisses the previous popup, so at most one is open.
        dismissOperationPopWindow()
        // The second argument is false only for the first row.
        operationPopWindow = MoreActionPopup(self, position != 0).apply {
            setListener(object : MoreActionPopup.Listener {
                override fun onTop() {
                    // The adapter moves the item to index 0 right away. The database add time is
                    // updated on IO only after a 600 ms delay.
                    lifecycleScope.launch(Dispatchers.Main) {
                        scrollToPosition(0, binding.recyclerView.innerAdapter.data.size)
                        binding.recyclerView.innerAdapter.remove(position)
                        binding.recyclerView.innerAdapter.addData(0, item)
                        withContext(Dispatchers.IO) {
                            delay(600)
                            MusicDatabaseHelper.updateSingleAddTime(item)
                        }
                    }
                }

                override fun remove() {
                    // Deletes on IO. If the deleted song matches the current item under
                    // MusicFormatter.isSameSong, playback is also stopped.
                    lifecycleScope.launch(Dispatchers.IO) {
                        MusicDatabaseHelper.deleteSingle(item)
                        if (MusicFormatter.isSameSong(item, MusicBinder.currentItem)) {
                            binder?.stop()
                        }
                    }
                }
            })
        }
        operationPopWindow?.showAsDropDown(it)
    }

    private fun showSettingsDialog() {
        dismissSettingsDialog()
        // Volume changes go straight to the binder. The option click passes this activity to
        // AppModule.self.initialize.
        settingsDialog = MusicSettingsDialog(this).apply {
            setOnSettingsListener(object : MusicSettingsDialog.OnSettingsListener {
                override fun onVolumeChange(volume: Float) {
                    binder?.setVolume(volume)
                }

                override fun onOptionClick() {
                    AppModule.self.initialize(this@MusicActivity)
                }
            })
        }
        settingsDialog?.show()
    }

    /**
     * Refreshes the row of the previous song only when its data differs from the current one, then
     * refreshes the current row and may scroll to it. Previous A and current B rebind both rows;
     * equal data rebinds only B.
     */
    private fun syncPlayState() {
        val previousItem = MusicBinder.previousItem
        val currentItem = MusicBinder.currentItem
        if ((previousItem?.data != currentItem?.data) && previousItem != null) {
            binding.recyclerView.innerAdapter.data.firstOrNull { MusicFormatter.isSameSong(it, previousItem) }?.let {
                binding.recyclerView.innerAdapter.notifyItemChanged(binding.recyclerView.innerAdapter.data.indexOf(it))
            }
        }
        currentItem?.let { item ->
            binding.recyclerView.innerAdapter.data.firstOrNull { MusicFormatter.isSameSong(it, item) }?.let {
                val index = binding.recyclerView.innerAdapter.data.indexOf(it)
                binding.recyclerView.innerAdapter.notifyItemChanged(index)
                scrollIfPlaying(index, binding.recyclerView.innerAdapter.data.size)
            }
        }
    }

    private fun updatePlayView(isShow: Boolean) {
        val currentItem = MusicBinder.currentItem
        // Showing needs a current item. Asking to show with no current item falls through to the
        // hide branch.
        if (isShow && currentItem != null) {
            binding.playView.bindItem(currentItem, binder?.currentPosition ?: 0)
            // Without a BindingHandler, ImportPanelAnimator animates the panel; otherwise onBind
            // and onUnbind receive the binding.
            if (playerController == null) {
                ImportPanelAnimator.showPlayPanel(self, binding)
            } else {
                playerController?.onBind(self, binding)
            }
        } else if (playerController == null) {
            ImportPanelAnimator.hidePlayPanel(self, binding)
        } else {
            playerController?.onUnbind(self, binding)
        }
    }

    // Runs for every import state change; waiting for the panel to expand suspends the collector.
    private suspend fun handleImportState() {
        // When AppModule is inactive, this only resyncs rows. When it is active, every branch ends
        // with the extra syncPlayState below.
        if (!AppModule.self.isActive()) {
            syncPlayState()
        } else {
            if (playerController == null) {
                if (MusicStateHolder.isStateThreeFlag()) {
                    // Suspends until modeState emits Expand, which may already be its current
                    // value.
                    ImportPanelAnimator.modeState.first {
                        it == ImportPanelAnimator.ExpandState.Expand
                    }
                    syncPlayState()
                } else {
                    syncPlayState()
                }
            } else {
                // A BindingHandler is present here, so the resync waits a fixed 500 ms instead of
                // waiting for the panel state.
                delay(500)
                syncPlayState()
            }
            syncPlayState()
        }
    }


    override fun onDestroy() {
        // Dismisses the popup, dialog and download dialog before super.onDestroy, so no window
        // stays attached to the destroyed activity.
        unbindService(serviceConnection)
        dismissOperationPopWindow()
        dismissSettingsDialog()
        downloadListener.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshNotificationState()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A failed cast leaves binder null. loadData and registerPlayState below still run.
            binder = service as? MusicBinder
            binder?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    // Returning true tells MediaPlayer the error is handled, so its
                    // OnCompletionListener is not invoked for it.
                    return true
                }
            })
            // List collection starts before player-state collection, and the play request in
            // refreshNotificationState comes last.
            loadData()
            registerPlayState()
            refreshNotificationState()
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    private inner class AppBarClickListener : MusicCommonAppBar.AppBarClickListener {
        override fun onLayerClick() {
            finish()
        }

        override fun onSubtitleClick() {
            showSettingsDialog()
        }
    }

    private inner class EmptyClickListener : MusicListEmptyView.MusicListEmptyClickListener {
        override fun onTipsClick() {
            downloadListener.show(this@MusicActivity)
            // The "1" tag marks the tips path and "2" marks the local-list path. Both are tracked
            // under the same event name.
            EventTracker.trackEvent(this@MusicActivity, "music_add_click", "1")
        }

        override fun onEmptyViewClick() {
            val intent = Intent(this@MusicActivity, MusicLocalListActivity::class.java)
            startActivity(intent)
            EventTracker.trackEvent(this@MusicActivity, "music_add_click", "2")
        }
    }

    private inner class MusicItemClickListener : MusicRecyclerView.OnMusicItemClickListener {
        override fun onItemClick(item: MusicItem, position: Int) {
            // Plays the tapped item with the argument 3.
            binder?.play(item, 3)
        }

        override fun onMoreClick(view: View, item: MusicItem, position: Int) {
            showOperationPopWindow(view, item, position)
        }
    }

    private inner class PlayControlListener : MusicPlayView.OnMusicPlayListener {
        override fun onPausePlayback(item: MusicItem?) {
            binder?.pausePlayback()
        }

        override fun onSeekEnd(progress: Int) {
            // The seek is issued before seeking is cleared, so timer rebinding resumes only after
            // the jump.
            binder?.seekTo(progress)
            seeking = false
        }

        override fun onSeekStart() {
            seeking = true
        }

        override fun onResumePlay(item: MusicItem?) {
            binder?.resume()
        }

        override fun onProgressUpdate(item: MusicItem?, progress: Int) {
            item?.let {
                binding.playView.bindItem(it, progress)
            }
        }

        override fun onReplay(item: MusicItem?) {
            binder?.replay()
        }

        override fun onLocate(item: MusicItem?) {
            // indexOfFirst returns -1 when no row matches, and then no scroll happens.
            val index = binding.recyclerView.innerAdapter.data.indexOfFirst {
                MusicFormatter.isSameSong(item, it)
            }
            if (index >= 0) {
                scrollToPosition(index, binding.recyclerView.innerAdapter.data.size)
            }
        }

        override fun onPause(item: MusicItem?) {
            binder?.pause()
        }

        override fun onLoopStyleClick(item: MusicItem?) {
            // The code from MusicFormatter.getLoopStyleCode updates the view, shows a toast and is
            // saved to AppSettings.musicMode.
            val code = MusicFormatter.getLoopStyleCode()
            binding.playView.updateLoopStyle(code)
            ImportPanelAnimator.showLoopToast(self, binding, code)
            AppSettings.musicMode = code
        }

        override fun onStop(item: MusicItem?) {
            binder?.stop()
        }
    }

    private inner class ListLoadAction : (MusicDJRoundClipConstraintLayout) -> Unit {
        override fun invoke(view: MusicDJRoundClipConstraintLayout) {
            val intent = Intent(this@MusicActivity, MusicLocalListActivity::class.java)
            startActivity(intent)
        }
    }

    private inner class DownloadCallback : DownloadDialogController.DownloadDialogListener {
        override fun onStart() {
            lifecycleScope.launch(Dispatchers.IO) {
                // Scans and inserts on IO. Items are ordered by displayName before insertion, so
                // "b" then "a" are stored as "a", "b". The "Y" result is tracked only after the
                // insert returns.
                val musicList = MusicDataManager.scanMusic(self)
                MusicDatabaseHelper.insert(musicList.sortedBy {
                    it.displayName
                })
                EventTracker.trackEvent(this@MusicActivity, "music_add_result", "Y")
            }
        }

        override fun onFinish() {
            // Tracked as "N" and does nothing else.
            EventTracker.trackEvent(this@MusicActivity, "music_add_result", "N")
        }
    }

    private object PlayerProviderHolder : () -> BindingHandler? {
        /**
         * Serves as the lazy initializer for playerController and is evaluated once on first
         * access.
         */
        override fun invoke(): BindingHandler? {
            return AppModule.self.getBindingHandler()
        }
    }

    private object BindingFactory : (ComponentActivity) -> ActivityMusicBinding {
        override fun invoke(activity: ComponentActivity): ActivityMusicBinding {
            // Binds ActivityMusicBinding to the View returned by w.e_2.a(activity).
            return ActivityMusicBinding.bind(w.e_2.a(activity))
        }
    }
}
