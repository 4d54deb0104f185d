package prefs

import kotpref.BasePrefs

/** Background-music settings: volume (0..1), the music switch and the music page's red dot. */
object AppSettings : BasePrefs() {
    override val prefName: String = "app_settings"

    @set:JvmName("putVolume")
    var volume: Float by floatPref(0.5f, "music_volume")

    var musicSwitchOn: Boolean by booleanPref(true, "music_switch_on")

    /** Path of the track last played or chosen; empty when none. */
    var currentMusicName: String by stringPref("", "music_current_name")

    /** Loop mode of the music player: 0 repeat all, 1 repeat one, 2 shuffle. */
    var musicMode: Int by intPref(0, "music_loop_mode")

    /** True once the built-in music pack has been downloaded; the download dialog then only animates. */
    var musicDownloaded: Boolean by booleanPref(false, "music_downloaded")

    fun isShowRedDot(): Boolean = readBooleanValue("music_show_red_dot", true)

    fun setShowRedDot(show: Boolean) = saveBooleanValue("music_show_red_dot", show)

    fun setVolume(value: Float) {
        volume = value.coerceIn(0f, 1f)
    }

    fun setEnabled(enabled: Boolean) {
        musicSwitchOn = enabled
    }
}
