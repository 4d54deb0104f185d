/*
 * Parses MusicConfig.musicTestGroup as JSON into a MusicTestGroup, falling back to all defaults
 * when the string is empty or parsing fails.
 */
package app.music

import org.json.JSONObject
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig

fun load(): MusicTestGroup {
    val json = MusicConfig.musicTestGroup
    if (json.isEmpty()) {
        return MusicTestGroup()
    }
    // getString throws on any missing key, so one absent key discards the other two and all three
    // fall back to "E".
    return try {
        val obj = JSONObject(json)
        val musicTestResult = obj.getString("musicTestResult")
        val openMusicAndNewSetting = obj.getString("openMusicAndNewSetting")
        val openFirstExcitation = obj.getString("openFirstExcitation")
        MusicTestGroup(
            musicTestResult = musicTestResult,
            openFirstExcitation = openFirstExcitation,
            openMusicAndNewSetting = openMusicAndNewSetting
        )
    } catch (e: Exception) {
        e.printStackTrace()
        MusicTestGroup()
    }
}
