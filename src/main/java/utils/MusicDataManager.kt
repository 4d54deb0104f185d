/*
 * Supplies the music player's queue navigation, library queries and file scanning. The navigation
 * methods read the current queue from MusicService and the mode from AppSettings.musicMode, where
 * 2 picks a random other entry and the other values step in order. queryMusic builds a MediaStore
 * query, optionally limited to given path prefixes, and turns each usable row into a MusicItem.
 * scanMusic walks the app's own music directory and reads each audio file's metadata. The two
 * conversion methods map MusicItem fields onto DownloadRecord columns and back, so a record can
 * store a song.
 */
package utils

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import app.media.music.service.MusicService
import app.music.db.DownloadRecord
import prefs.AppSettings
import app.music.MusicHelper
import helper.PermissionHelper
import media.music.MusicItem
import java.io.File
import java.util.Random
import java.util.regex.Pattern

object MusicDataManager {
    /**
     * Matches a known audio extension at the end of a name, case-insensitively, and the match
     * includes the dot: "Song.MP3" gives ".MP3".
     */
    private val audioPattern: Pattern =
        Pattern.compile("(\\.(?i)(mp3|flac|ogg|mkv|wav|aac|3gp|mp4|m4a|ts|ape|mid|midi|m4r|opus)$)")

    /** 获取当前播放的歌曲 */
    fun getCurrentItem(): MusicItem? {
        val musicList = MusicService.getMusicList().value as MutableList<MusicItem>?
        if (musicList.isNullOrEmpty()) return null
        val path = AppSettings.currentMusicName
        // If no entry's path equals the saved current name, the first queue entry is used instead.
        return musicList.firstOrNull { it.data == path } ?: musicList[0]
    }

    /** 获取指定歌曲的下一首 */
    fun getNextItem(item: MusicItem?): MusicItem? {
        val musicList = MusicService.getMusicList().value as MutableList<MusicItem>?
        if (musicList.isNullOrEmpty()) return null
        // A one-entry queue returns the item only when its file exists; otherwise it falls through
        // and yields that single entry.
        if (musicList.size <= 1 && item?.isFileExists==true) return item
        // Matching uses equality, so an item not in the queue gives -1, and in sequential mode the
        // step below turns that into 0.
        var index = musicList.indexOfFirst { it == item }
        if ( AppSettings.musicMode == 2 && musicList.size > 1 ) index = pickRandomOther( index, musicList.size)
        else index += 1
        // Stepping past the end wraps to the start: in a queue of 3, index 2 becomes 3 and then 0.
        return musicList[if (index >= musicList.size) 0 else index]
    }

    /** 获取指定歌曲的上一首 */
    fun getPreviousItem(item: MusicItem): MusicItem? {
        val musicList = MusicService.getMusicList().value as MutableList<MusicItem>?
        if (musicList.isNullOrEmpty()) return null
        // Returning here also keeps pickRandomOther from being called with a size of 1.
        if (musicList.size <= 1) return item
        var index = musicList.indexOf(item)
        if ( AppSettings.musicMode == 2 ) index = pickRandomOther( index, musicList.size)
        else index -= 1
        // Stepping back from the first entry wraps to the last: index 0 becomes -1 and then size -
        // 1.
        return musicList[if (index < 0) musicList.size - 1 else index]
    }

    /** 获取当前播放队列的下一可播放歌曲 */
    fun getNextPlayable(item: MusicItem?): MusicItem? {
        val musicList = MusicService.getMusicList().value as MutableList<MusicItem>?
        if (musicList.isNullOrEmpty()) return null
        // Returns null only when every entry is flagged isPlayError; otherwise it steps as below
        // without skipping flagged entries.
        if (musicList.firstOrNull { !it.isPlayError } == null) return null
        if (item == null) return musicList[0]
        if (musicList.size <= 1) return item
        // Matches by file path rather than object equality.
        var index = musicList.indexOfFirst { it.data == item.data }
        if ( AppSettings.musicMode == 2 ) index = pickRandomOther( index, musicList.size)
        else if ( AppSettings.musicMode == 1 ) {
            if (index <= 0) index = 0
        }
        else index += 1
        return musicList[if (index < musicList.size) index else 0]
    }

    /** 随机数：其他ID */
    private fun pickRandomOther(index: Int, size: Int): Int {
        if (size <= 0) { return index }
        var newId = index
        while (newId == index) { newId = Random().nextInt(size) }
        return newId
    }

    /** Music 转 Entity 对象 */
    fun toMusicRecord(item: MusicItem): DownloadRecord {
        // Stores each song field in a DownloadRecord column by position. toMediaItem reads the
        // same columns back, so the two mappings must stay paired.
        return DownloadRecord().apply {
            // A negative databaseId leaves the record's own default status in place.
            if (item.databaseId >= 0) this.status = item.databaseId
            this.downloadedSize = item.audioId
            this.totalSize = item.duration
            this.speed = item.addTime
            this.fileUrl = item.data
            this.fileName = item.artist
            this.savePath = item.album
            this.tag = item.displayName
            this.finishTime = item.albumId
            // The error flag is stored as 1 or 0, and toMediaItem treats only 1 as an error.
            this.priority = if (item.isPlayError) 1 else 0
        }
    }

    /** Entity 转 Music 对象 */
    fun toMediaItem(data: DownloadRecord): MusicItem {
        return MusicItem().apply {
            databaseId = data.status
            audioId = data.downloadedSize
            duration = data.totalSize
            addTime = data.speed
            this.data = data.fileUrl
            artist = data.fileName
            album = data.savePath
            displayName = data.tag
            albumId = data.finishTime
            isPlayError = data.priority == 1
        }
    }

    /** 根据参数搜索媒体库数据 */
    fun queryMusic(context: Context, queryList: List<MusicItem>? = null): ArrayList<MusicItem> {
        val resultList: ArrayList<MusicItem> = arrayListOf()
        // Without permission the result is an empty list, the same as when nothing matches.
        if ( !PermissionHelper.hasPermission(context) ) {
            return resultList
        }
        val projection = arrayOf( MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE )
        val querySB = StringBuilder()
        querySB.append("is_music=1")
        // With paths, the selection becomes prefix matches joined by OR. For example, "/a/x.mp3"
        // and "/b" give "is_music=1 AND (_data like ? OR _data like ?)" with the arguments
        // "/a/x.mp3%" and "/b%".
        val queryArgs = if (!queryList.isNullOrEmpty()) {
            querySB.append(" AND (")
            val queryPaths = queryList.map { it.data }.filter { !it.isNullOrEmpty() }
            val length = queryPaths.size
            // If every given path is empty, "(0)" makes the selection match no rows.
            if (length == 0) querySB.append("0")
            val queryArr = arrayOfNulls<String?>(length)
            queryPaths.forEachIndexed { index, queryPath ->
                if (!queryPath.isNullOrEmpty()) {
                    querySB.append(MediaStore.Audio.Media.DATA)
                    querySB.append(" like ?")
                    queryArr[index] = "$queryPath%"
                    if (index != length - 1) querySB.append(" OR ")
                }
            }
            querySB.append(")")
            queryArr
        } else null
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, querySB.toString(), queryArgs, null)
        } catch ( ex: Exception ) {
        }
        if (cursor != null) {
            try {
                //遍历Cursor
                while ( cursor.moveToNext() ) {
                    val idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                    val pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                    val nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                    val artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
                    val folderIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                    val albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
                    val titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
                    // Rows whose core columns cannot be found are skipped.
                    if ( idIndex < 0 || pathIndex < 0 || nameIndex < 0 ||
                        artistIndex < 0 || folderIndex < 0 || sizeIndex < 0) {
                        continue
                    }
                    val id = cursor.getLong(idIndex)
                    val path = cursor.getString(pathIndex)
                    val name = cursor.getString(nameIndex)
                    val artist = cursor.getString(artistIndex)
                    val folder = cursor.getString(folderIndex)
                    val size = cursor.getLong(sizeIndex)
                    val albumId = cursor.getLong(albumIndex)
                    val title = cursor.getString(titleIndex)
                    // Rows with a blank path or name, or a duration of zero or less, are dropped.
                    if (path.isNullOrBlank() || name.isNullOrBlank() || size<=0) continue
                    val matcher = audioPattern.matcher(name)
                    // Only names that end in a known audio extension become items.
                    if ( matcher.find() ) {
                        val extension = matcher.group()
                        val displayName = MusicHelper.run { name.replace(extension, "").toSplitCase() }
                        // The extension minus its dot becomes the type, so ".flac" gives "flac".
                        val mimeType = extension.replace(".", "")
                        val musicItem = MusicItem( path, false, size, id, albumId, 0,
                            artist, folder, displayName, title, 0L, false, null, false, mimeType )
                        resultList.add(musicItem)
                    }
                }
                // The cursor is closed on both the normal and the exception path.
                cursor.close()
            } catch ( ex: Exception ) {
                cursor.close()
            }
        }
        return resultList
    }

    /** 扫描应用内音乐目录中的文件 */
    suspend fun scanMusic(context: Context): ArrayList<MusicItem> {
        val musicDir = MusicStorage.getMusicDir(context)
        val fileList: ArrayList<File> = arrayListOf()
        val musicList: ArrayList<MusicItem> = arrayListOf()
        collectAudioFiles(context, musicDir, fileList)
        fileList.forEach {
            val musicItem = readMetadata(context, it)
            if (musicItem != null)
                musicList.add(musicItem)
        }
        return musicList
    }

    /** 收集音乐文件 */
    private fun collectAudioFiles( context: Context, file: File, audioList: ArrayList<File>) {
        // Recurses into subdirectories, and skips a directory whose listing comes back null.
        if (file.isDirectory) {
            val files = file.listFiles()
            files?.forEach { f ->
                collectAudioFiles(context, f, audioList)
            }
        } else {
            val matcher = audioPattern.matcher(file.name)
            if ( matcher.find() ) {
                audioList.add(file)
            }
        }
    }

    /** 读取音乐信息 */
    private fun readMetadata(context: Context, file: File): MusicItem? {
        val metadata = MediaMetadataRetriever()
        var musicItem: MusicItem? = null
        try {
            val filePath = file.absolutePath
            // The file is opened through a Uri parsed from its absolute path.
            metadata.setDataSource(context, Uri.parse(filePath))
            val name = file.name
            val folder = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            val artist = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val size = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val title = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            // A missing duration counts as 0. A non-numeric one throws, which is caught, and the
            // file yields null.
            val audioSize = (size?:"0").toLong()
            // Files scanned from disk have no MediaStore ids, so both ids are 0.
            val audioId: Long = 0L
            val albumId: Long = 0L
            metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            val matcher = audioPattern.matcher(name)
            if ( matcher.find() ) {
                val extension = matcher.group()
                val displayName = MusicHelper.run { name.replace(extension, "").toSplitCase() }
                val mimeType = extension.replace(".", "")
                musicItem = MusicItem( filePath, false, audioSize, audioId, albumId, 0,
                    artist, folder, displayName, title, 0L, false, null, false, mimeType )
            }
        } catch ( ex: Exception ) {
        } finally {
            // The retriever is released on every path, and any error from releasing it is ignored.
            try { metadata.release() }
            catch ( ex: Exception ) { }
        }
        return musicItem
    }

    /** 根据指定歌曲查询媒体库数据 */
    suspend fun querySpecialSingle(context: Context, queryItem: MusicItem): MusicItem? {
        // Runs the path-prefix query for this single item and takes the first row, or null if none
        // match.
        val musicList = queryMusicAsync(context, arrayListOf(queryItem))
        return if (musicList.size > 0) musicList[0] else null
    }


    /** 根据歌曲列表查询媒体库数据 */
    suspend fun queryMusicAsync(context: Context, queryList: List<MusicItem>): ArrayList<MusicItem> {
        return queryMusic(context, queryList)
    }
}
