/*
 * Keeps the app's music library in step with the audio files under the music directory. A
 * recursive scan finds audio files, each becomes a MusicItem whose duration comes from a
 * path-keyed cache or the file's metadata, and the files not yet in the database are inserted with
 * add times that set their order. Downloads run on one shared IO scope and report their stages
 * through a single state flow. Database inserts triggered by download callbacks are serialized by
 * one mutex.
 */
package app.music

import android.content.Context
import app.audio.download.CdnConfig
import app.music.db.MusicDatabaseHelper
import app.util.AppContextHolder
import download.listeners.FileCopier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.MusicLogger
import media.music.MusicItem
import utils.MusicStorage
import java.io.File
import java.util.regex.Pattern
import kotlin.math.min

object SplitsMusicRepository {
    private val TAG = "SplitsMusicRepository"

    // List of audio formats
    private val MP3_PATTERN =
        Pattern.compile("(\\.(?i)(mp3|flac|ogg|mkv|wav|aac|3gp|mp4|m4a|ts|ape|mid|midi|m4r|opus)$)")
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Starts at ("", 0, 0), the same value resetDownloadState sends again.
     */
    private val downloadState = MutableStateFlow(SplitsMusicDownloadState("", 0, 0))

    val downloadStateFlow: StateFlow<SplitsMusicDownloadState> =
        downloadState.asStateFlow()


    /**
     * Walks the tree depth first and appends every matching file to fileList, so the caller owns
     * and reads that list.
     */
    private fun scanMp3Files(file: File, fileList: ArrayList<File>) {
        if (file.isDirectory) {
            // listFiles returns null for an unreadable directory, which is skipped rather than
            // failing the whole scan.
            val childFiles = file.listFiles() ?: return
            for (childFile in childFiles) {
                scanMp3Files(childFile, fileList)
            }
        } else {
            if (MP3_PATTERN.matcher(file.name).find()) {
                fileList.add(file)
            }
        }
    }

    /**
     * Gives a sibling file named "tempfb_" plus the original name, or null when the file has no
     * parent directory.
     */
    private fun getTempFile(file: File) = file.parentFile?.let {
        File(it.absolutePath, "tempfb_${file.name}")
    }


    /**
     * Returns 0 when neither the cache nor the metadata nor the bare-name lookup yields a
     * duration.
     */
    private fun getDurationMillis(path: String): Long {
        // First try to get the duration from the cache
        val dbMusic = musicIdsByName[path]
        if (dbMusic != null)
            return dbMusic

        // If the duration is not found in the cache, extract it from the file
        val file = File(path)
        var duration =
            MusicHelper.readMetadata(AppContextHolder.appContext, file)?.duration

        // If the duration is found, cache it
        if (duration != null) {
            // Only durations read from metadata are stored, keyed by the full path, so a later
            // call for the same path skips reading the file.
            musicIdsByName[path] = duration
        } else {
            // For files without duration metadata, try to parse the filename
            val displayName = file.name
            val matcher = MP3_PATTERN.matcher(displayName)
            if (matcher.find()) {
                val fileExtension = matcher.group()
                // For "Fresh Day.mp3" the group is ".mp3", so the key tried is "Fresh Day".
                val pureFileName = displayName.replace(fileExtension, "")

                // Fetch duration by pure filename
                duration = musicIdsByName[pureFileName]
            }
        }

        return duration ?: 0
    }

    private fun listDownloadedFiles(context: Context): List<File> {
        val musicDir = MusicStorage.getMusicDir(context)
        val dbFileList = ArrayList<File>()
        scanMp3Files(musicDir, dbFileList)
        return dbFileList
    }

    /**
     * Always appends ".mp3", so a preset stored in another format is not found by this path.
     */
    fun buildMusicItem(context: Context, fileName: String, addTime: Long = System.currentTimeMillis()): MusicItem {
        val file = File(MusicStorage.getMusicDir(context), "$fileName.mp3")
        return buildMusicItemFromFile(file, addTime)
    }

    fun buildMusicItemFromFile(file: File, addTime: Long): MusicItem {
        val absolutePath = file.absolutePath
        val displayName = file.name

        var pureFileName = displayName
        var formatName = "mp3"

        // Check if the file format is supported, otherwise default to MP3
        val matcher = MP3_PATTERN.matcher(displayName)
        // For "song.FLAC" this gives format "FLAC" and display name "song"; a name that does not
        // match keeps its full name and the "mp3" format.
        if (matcher.find()) {
            val fileExtension = matcher.group()
            formatName = fileExtension.replace(".", "")
            pureFileName = displayName.replace(fileExtension, "")
        }

        val duration = getDurationMillis(absolutePath)
        return MusicItem(
            data = absolutePath,
            duration = duration,
            displayName = pureFileName,
            // add time to decide which the first music is to play
            addTime = addTime,
            musicFormat = formatName
        )
    }

    fun downloadAllMusicFile(context: Context) {
        // Each preset is downloaded in its own child coroutine, so the downloads run in parallel,
        // and all of them use the insertAll path.
        scope.launch {
            val appContext = context.applicationContext
            for (musicItem in getDefaultMusicList()) {
                launch {
                    downloadMusicFile(appContext, musicItem, true)
                }
            }
        }
    }

    suspend fun downloadMusicFile(context: Context, musicItem: MusicItem, insertAll: Boolean) {
        MusicDownloader.downloadFileAndDecode(
            context,
            fileName = musicItem.displayName,
            object : MusicEventLogger {
                override fun onMusicSelected(fileName: String) {
                    // Selection sends code 4, start 1, completion 2 and failure 3; progress sends
                    // 0 with the percent value.
                    scope.launch {
                        downloadState.emit(
                            SplitsMusicDownloadState(fileName, 4, 0)
                        )
                    }
                }

                override fun onDownloadStarted(fileName: String) {
                    scope.launch {
                        downloadState.emit(
                            SplitsMusicDownloadState(fileName, 1, 0)
                        )
                    }
                }

                override fun onDownloadFailed(fileName: String) {
                    scope.launch {
                        // Parallel downloads can fail at once; holding the lock makes each
                        // read-compare-insert pass finish before the next starts, so two passes
                        // cannot both insert the same file.
                        mutex.withLock {
                            // An empty name skips the database pass but still sends the failure
                            // state.
                            if (fileName.isNotEmpty()) {
                                if (insertAll) {
                                    insertAllIntoDatabase(context)
                                } else {
                                    insertIntoDatabase(context)
                                }
                            }
                            downloadState.emit(
                                SplitsMusicDownloadState(fileName, 3, 0)
                            )
                        }
                    }
                }

                override fun onDownloadProgress(fileName: String, progress: Int) {
                    // Assigned directly on the caller's thread, while the other stages are emitted
                    // from launched coroutines and may land after later progress values.
                    downloadState.value = SplitsMusicDownloadState(fileName, 0, progress)
                }

                override fun onDownloadComplete(fileName: String) {
                    scope.launch {
                        downloadState.emit(
                            SplitsMusicDownloadState(fileName, 2, 0)
                        )
                    }
                }
            }
        )
    }


    // Preset Music
    fun getDefaultMusicList(): List<MusicItem> {
        val appContext = AppContextHolder.appContext
        // The add times 1 to 5 give the default play order, the smallest first.
        return listOf(
            // The default order of music
            buildMusicItem(appContext, "Bright Sunrise", 1L),
            buildMusicItem(appContext, "Success Beats", 2L),
            buildMusicItem(appContext, "Fresh Day", 3L),
            buildMusicItem(appContext, "Joyful Journey", 4L),
            buildMusicItem(appContext, "Dynamic Beats", 5L)
        )
    }

    // Add local files missing from the database, giving the preset music a fixed order
    suspend fun insertAllIntoDatabase(context: Context) {
        // List of files stored in the database
        val dbFileList = MusicDatabaseHelper.getAll()
        val formattedFileList = dbFileList.map { it.data }

        // List of audio files in the folder
        val downloadedFileList = listDownloadedFiles(context)

        // Find files that are not in the database and add them
        val restFileList = downloadedFileList.filter { it.absolutePath !in formattedFileList }

        // the add time to decide which the first music is to play
        val initialTimestamp = 946656000000L
        // Each file not in the database gets the base minus its position (base-1, base-2, ...),
        // and then a preset name overrides it.
        var currentTimestamp = initialTimestamp
        val newList = mutableListOf<MusicItem>()
        restFileList.forEach {
            currentTimestamp -= 1
            val musicItem = buildMusicItemFromFile(it, currentTimestamp)
            // The five presets get base+4 down to base, all above every other new file: "Bright
            // Sunrise" is highest at base+4 and "Dynamic Beats" is lowest at the base itself.
            val addTime = when (musicItem.displayName) {
                "Bright Sunrise" -> initialTimestamp + 4
                "Joyful Journey" -> initialTimestamp + 1
                "Dynamic Beats" -> initialTimestamp
                "Success Beats" -> initialTimestamp + 3
                "Fresh Day" -> initialTimestamp + 2
                else -> musicItem.addTime
            }
            musicItem.addTime = addTime
            newList.add(musicItem)
        }
        MusicDatabaseHelper.insert(newList)
    }

    // Add files saved in local storage to the database
    suspend fun insertIntoDatabase(context: Context) {
        // List of files stored in the database
        val dbFileList = MusicDatabaseHelper.getAll()
        val formattedFileList = dbFileList.map { it.data }

        // List of audio files in the folder
        val downloadedFileList = listDownloadedFiles(context)

        // Find files that are not in the database and add them
        val restFileList = downloadedFileList.filter { it.absolutePath !in formattedFileList }

        // Starts from the current time, so with an empty database the new items count down from
        // now.
        val minTimestamp =
            dbFileList.fold(System.currentTimeMillis()) { minStamp, musicItem ->
                min(minStamp, musicItem.addTime)
            }
        MusicLogger.forTag(TAG).info(
            "insertIntoDatabase: dbFileList = $formattedFileList " +
                    "\n restFileList = $restFileList，" +
                    " minAddTime = $minTimestamp"
        )
        // With existing add times 3 and 7, new files get 2, 1, 0 and so on, always ordering below
        // everything already stored.
        var currentTimestamp = minTimestamp
        val newList = mutableListOf<MusicItem>()
        restFileList.forEach {
            currentTimestamp -= 1
            val musicItem = buildMusicItemFromFile(it, currentTimestamp)
            newList.add(musicItem)
        }
        MusicDatabaseHelper.insert(newList)
    }

    /**
     * Fetches "app_music/<fileName>" from the CDN into the temp sibling, not the final path, and
     * returns false only when no temp path can be built; otherwise it returns what
     * FileCopier.copyFile reports.
     */
    fun copyAssetMusicFile(context: Context, fileName: String): Boolean {
        val assetFile =
            File(MusicStorage.getMusicDir(context), fileName).let { getTempFile(it) } ?: return false
        return FileCopier.copyFile(CdnConfig.buildUrl(context, "app_music/$fileName"), assetFile)
    }

    fun pruneMusicDatabase(onPrune: ((MusicItem) -> Unit)? = null) {
        scope.launch {
            val delList = mutableListOf<MusicItem>()
            val dbList = MusicDatabaseHelper.getAll()
            dbList.forEach {
                // Entries that are not ready and are not presets are collected, and onPrune is
                // called for each one before the single batch delete.
                if (!it.isReady() && !it.isPresetMusic()) {
                    delList.add(it)
                    onPrune?.invoke(it)
                }

            }
            // An empty list skips the delete call entirely.
            if (delList.isNotEmpty()) {
                MusicDatabaseHelper.deleteList(delList)
            }
        }
    }

    fun resetDownloadState() {
        scope.launch {
            downloadState.emit(SplitsMusicDownloadState("", 0, 0))
        }
    }
}
