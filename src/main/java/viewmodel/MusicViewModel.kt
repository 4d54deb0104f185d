package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.music.MusicItemState
import app.music.SplitsMusicDownloadState
import app.music.SplitsMusicRepository
import app.music.db.MusicDatabaseHelper
import app.music.isReady
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import media.music.MusicItem
import java.util.Collections

/**
 * The music list screen's downloads: the preset tracks not on the device yet (shown as rows that
 * can be downloaded), the downloads under way and their progress, and the removal of rows whose
 * file is gone.
 */
class MusicViewModel : ViewModel() {

    private val downloadingList = ArrayList<MusicItemState>()
    private val downloadingNames: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    init {
        loadDownloadList()
    }

    /** Progress, success and failure of each download, keyed by file name. */
    fun getDownloadStateFlow(): StateFlow<SplitsMusicDownloadState> =
        SplitsMusicRepository.downloadStateFlow

    /** Rebuilds the rows of the preset tracks that are not downloaded yet. */
    fun loadDownloadList() {
        downloadingList.clear()
        SplitsMusicRepository.getDefaultMusicList()
            .filter { !it.isReady() }
            .forEach { item ->
                downloadingList.add(MusicItemState(item, isDownloading = item.displayName in downloadingNames))
            }
    }

    fun getDownloadingList(): List<MusicItemState> = downloadingList

    /** True while the download of the track named [name] is under way. */
    fun isDownloading(context: Context, name: String?): Boolean {
        if (name == null || name !in downloadingNames) return false
        val state = SplitsMusicRepository.downloadStateFlow.value
        // A finished or failed download of this track ends it.
        if (state.fileName == name && state.state != 0) {
            downloadingNames.remove(name)
            return false
        }
        return true
    }

    /** Starts downloading the row's track; its progress comes through getDownloadStateFlow. */
    fun downloadMusic(context: Context, item: MusicItemState) {
        val name = item.musicItem.displayName ?: return
        if (!downloadingNames.add(name)) return
        item.isDownloading = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                SplitsMusicRepository.downloadMusicFile(context, item.musicItem, false)
            } finally {
                downloadingNames.remove(name)
            }
        }
    }

    /** Deletes the rows of [list] from the music database. */
    fun deleteMusic(list: List<MusicItem>) {
        if (list.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            MusicDatabaseHelper.deleteList(list)
        }
    }
}
