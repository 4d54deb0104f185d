/*
 * Helpers for music stored on the device: they read a file's metadata into a MusicItem, title-case
 * display names, load cover art with Glide, build the .mp3 path inside the music directory, and
 * map a few known titles to drawable resources.
 */
package app.music

import android.content.Context
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import androidx.core.net.toUri
import app.R
import com.bumptech.glide.Glide
import java.io.File
import java.util.regex.Pattern
import media.music.MusicItem
import utils.MusicStorage

object MusicHelper {

    /**
     * Matches a listed extension only at the end of a name and ignores case; group() returns it
     * with its leading dot, for example ".MP3".
     */
    private val audioPattern: Pattern =
        Pattern.compile("(\\.(?i)(mp3|flac|ogg|mkv|wav|aac|3gp|mp4|m4a|ts|ape|mid|midi|m4r|opus)$)")

    /**
     * 使用MediaMetadataRetriever获取音频元数据如标题作者等
     */
    fun readMetadata(context: Context, file: File): MusicItem? {
        // Returns null when the file is missing, when its extension is not in audioPattern, or
        // when anything inside the try throws.
        if (!file.exists()) {
            return null
        }
        // The retriever is released in the finally block on every path, including the early return
        // inside try.
        val mmr = MediaMetadataRetriever()
        var res: MusicItem? = null
        try {
            val srcPath = file.absolutePath
            mmr.setDataSource(context, srcPath.toUri())
            val fileName = file.name

            // 获取音频的时长
            var duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // 获取音频的作者
            val author = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            // 获取音频的专辑
            val album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            // 获取音频的标题
            val title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)

            // A missing duration becomes 0, while a non-numeric one throws, so the catch leaves
            // res null.
            val dur = duration?.toLong() ?: 0L

            val matcher = audioPattern.matcher(fileName)

            if (matcher.find()) {
                val extension = matcher.group()
                // For example, "my song.MP3" gives extension ".MP3", name "My Song" and format
                // "MP3"; replace strips every occurrence of the extension text, not only the
                // trailing one.
                val name = fileName.replace(extension, "").toSplitCase()
                val ext = extension.replace(".", "")

                res = MusicItem(
                    data = srcPath,
                    duration = dur,
                    artist = author, album = album, displayName = name,
                    title = title, musicFormat = ext
                )
            }
            return res
        } catch (_: Exception) {
        } finally {
            try {
                mmr.release()
            } catch (e: Exception) {
            }
        }
        return res
    }

    /**
     * Lowercases everything, then upper-cases the first character and any letter directly after
     * whitespace, so "hELLO wORLD" becomes "Hello World"; null or empty input gives "".
     */
    fun String?.toSplitCase(): String {
        if (this.isNullOrEmpty()) return ""
        val splitCaseBuilder = StringBuilder()
        val chars = this.lowercase().toCharArray()
        chars.forEachIndexed { index, char ->
            if (index == 0) {
                splitCaseBuilder.append(Character.toUpperCase(char))
            } else if (chars[index - 1].isWhitespace() && Character.isLetter(char)) {
                splitCaseBuilder.append(Character.toUpperCase(char))
            } else {
                splitCaseBuilder.append(char)
            }
        }
        return splitCaseBuilder.toString()
    }

    fun loadCover(context: Context, item: MusicItem, imageView: ImageView) {
        // The item's tint is shown while the cover loads and again if loading fails.
        val coverUri = item.getAlbumArtUri()
        Glide.with(context).load(coverUri)
            // 图片下载失败显示图片
            .error(item.getMusicTint())
            // 加载完成之前显示默认图片
            .placeholder(item.getMusicTint())
            .into(imageView)
    }

    fun getMp3Path(context: Context, fileName: String): String {
        // Builds the same "<fileName>.mp3" name that MusicDownloader writes in this directory.
        return "${MusicStorage.getMusicDir(context).absolutePath}/$fileName.mp3"
    }

    /**
     * Any title not listed here, including null, falls back to t11.
     */
    fun colorFor(title: String?): Int {
        return when(title) {
            "Bright Sunrise" -> R.drawable.t14
            "Joyful Journey" -> R.drawable.t15
            "Dynamic Beats" -> R.drawable.t12
            "Success Beats" -> R.drawable.t13
            "Fresh Day" -> R.drawable.d12
            else -> R.drawable.t11
        }
    }
}
