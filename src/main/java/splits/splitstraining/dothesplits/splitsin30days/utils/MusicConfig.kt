/*
 * Holds music-related settings in the "music_config_sp" preferences through KotStoreModel
 * delegates, so each property read or write goes straight to storage. Whether the music red dot
 * shows depends on the new-user flag, the musicTestResult from load() and a stored switch. Reading
 * isMusicRedDotEnabled can also update AppSettings.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import app.music.load
import prefs.AppSettings
import kotpref.KotStoreModel

object MusicConfig : KotStoreModel() {

    override val prefName: String = "music_config_sp"

    // AB 分组
    var musicTestGroup: String by stringPref(key = "music_test_group", default = "Nan")
        /**
         * Written only inside this object; outside code can read the group but not change it.
         */
        private set

    var initMusicVolume: Boolean by booleanPref(key = "initMusicVolume", false)

    // 为 true 时不展示音乐页面小红点
    var isShowRedPointNewUser: Boolean by booleanPref(
        key = "isShowRedPointNewUser", false
    )

    private var showMusicRedDotConfig: Boolean by booleanPref(
        key = "showMusicRedDot",
        true
    )

    // 是否展示音乐页面小红点
    val isMusicRedDotEnabled: Boolean
        get() = checkMusicRedDot()

    private fun checkMusicRedDot(): Boolean {
        // These early returns come before the AppSettings call, so suppressed cases leave
        // AppSettings untouched.
        if (isShowRedPointNewUser) return false
        if (load().musicTestResult == "Y1") return false

        // Reading isMusicRedDotEnabled has a side effect: each read while the stored switch is on
        // calls AppSettings.setShowRedDot(false).
        if (showMusicRedDotConfig) AppSettings.setShowRedDot(false)
        return showMusicRedDotConfig
    }

    /** initMusicVolume: the first-start music volume and switch have been set. */
    fun isConfigured(): Boolean = initMusicVolume

    fun setConfigured(value: Boolean) {
        initMusicVolume = value
    }

    fun setNewUser(value: Boolean) {
        isShowRedPointNewUser = value
    }

    fun setShowMusicRedDot(value: Boolean) {
        showMusicRedDotConfig = value
    }
}
