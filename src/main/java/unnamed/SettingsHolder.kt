package unnamed

import app.tts.TtsPreferences

/** The workout screen's sound setting. */
class SettingsHolder {

    fun isSoundOn(): Boolean = !TtsPreferences.isAllSoundMute()

    companion object {
        @JvmField
        val instance = SettingsHolder()
    }
}
