package prefs

import kotpref.BasePrefs

/** Background-music settings: volume (0..1), the music switch and the music page's red dot. */
object AppSettings : BasePrefs() {
    override val prefName: String = "app_settings"

    @set:JvmName("putVolume")
    var volume: Float by floatPref(0.5f, "music_volume")

    var musicSwitchOn: Boolean by booleanPref(true, "music_switch_on")

    fun isShowRedDot(): Boolean = readBooleanValue("music_show_red_dot", true)

    fun setShowRedDot(show: Boolean) = saveBooleanValue("music_show_red_dot", show)

    fun setVolume(value: Float) {
        volume = value.coerceIn(0f, 1f)
    }

    fun setEnabled(enabled: Boolean) {
        musicSwitchOn = enabled
    }
}
