/*
 * Both queries load every item through the helper and pick one in memory: newest addTime, or first
 * whose data equals uri.
 */
package app.music

import app.music.db.MusicDatabaseHelper
import media.music.MusicItem

suspend fun getLatestMusicItem(helper: MusicDatabaseHelper): MusicItem? {
    return helper.getAll().maxByOrNull { it.addTime }
}

suspend fun getMusicItemByUri(
    helper: MusicDatabaseHelper,
    uri: String
): MusicItem? {
    return helper.getAll().find { it.data == uri }
}
