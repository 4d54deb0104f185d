/*
 * Extension helpers over MusicItem for in-place copying, sameness checks, tint and album-art
 * lookup, and preset detection against a fixed name-to-id table. Tint and album-art results both
 * depend on isReady, which simply reads isFileExists.
 */
package app.music

import android.net.Uri
import app.ids.AppResources
import media.music.MusicItem
import utils.MusicFormatter

/**
 * Overwrites each listed field of the receiver in place from item, so the receiver object itself
 * is kept and mutated.
 */
fun MusicItem.copyMusicItem(item: MusicItem) {
    this.data = item.data
    this.isSelected = item.isSelected
    this.duration = item.duration
    this.audioId = item.audioId
    this.albumId = item.albumId
    this.databaseId = item.databaseId
    this.artist = item.artist
    this.album = item.album
    this.displayName = item.displayName
    this.title = item.title
    this.addTime = item.addTime
    this.albumBitmap = item.albumBitmap
    this.isPlayError = item.isPlayError
    this.musicFormat = item.musicFormat
}

val musicIdsByName = mutableMapOf(
    "Dynamic Beats" to 136892L,
    "Bright Sunrise" to 136721L,
    "Fresh Day" to 166104L,
    "Joyful Journey" to 147035L,
    "Success Beats" to 190117L,
)

fun MusicItem?.isSameAs(other: MusicItem?): Boolean {
    return MusicFormatter.isSameSong(this, other)
}

fun MusicItem.getMusicTint(): Int {
    return if (!isReady()) AppResources.DrawableRes.music_default else MusicHelper.colorFor(displayName)
}

/**
 * Returns null for a negative albumId or a missing file; otherwise albumId becomes the final path
 * segment, so albumId 7 appends "7".
 */
fun MusicItem.getAlbumArtUri(): Uri? {
    return if (albumId < 0 || !isReady()) null else Uri.withAppendedPath(
        Uri.parse("content://media/external/audio/albumart"), albumId.toString()
    )
}

/**
 * Matches on displayName against the map's keys only, so the stored ids play no part here.
 */
fun MusicItem.isPresetMusic() = musicIdsByName.keys.contains(displayName)

fun MusicItem.isReady() = isFileExists
