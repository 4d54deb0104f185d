/*
 * Mutable record for one audio track, holding its file path, tags, album art and its selection,
 * added and play-error flags.
 */
package media.music

import android.graphics.Bitmap
import java.io.File

data class MusicItem(
    var data: String? = null,
    var isSelected: Boolean = false,
    var duration: Long = 0,
    var audioId: Long = 0,
    var albumId: Long = -1,
    var databaseId: Int = -1,
    var artist: String? = null,
    var album: String? = null,
    var displayName: String? = null,
    var title: String? = null,
    var addTime: Long = 0,
    var isAdded: Boolean = false,
    var albumBitmap: Bitmap? = null,
    var isPlayError: Boolean = false,
    var musicFormat: String? = null,
) {
    /**
     * Checks the disk on every read, and is false when data is null.
     */
    val isFileExists: Boolean
        get() = data != null && File(data!!).exists()

}
