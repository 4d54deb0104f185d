/*
 * Stores text-to-speech settings and flags in the "tts_sp" shared preferences file. Most accessors
 * go through prefs, which picks either the ordinary store or its device-protected copy depending
 * on protectedStorage. The mode must therefore be set before any call meant for the protected
 * store. Writes go through nullable extension helpers that do nothing when there is no store, and
 * reads then return false, 0, 1.0f or an empty string.
 */
package app.tts

import android.content.Context
import android.content.SharedPreferences

object TtsPreferences {
    /**
     * Looked up anew on each access from AppContext.ttsContext, so it fails if that context has
     * not been assigned yet.
     */
    private val ttsPrefs
        get() = AppContext.ttsContext.getSharedPreferences(
            "tts_sp",
            Context.MODE_PRIVATE
        )


    /**
     * False by default: until setProtectedStorage(true) is called, prefs resolves to the ordinary
     * credential-protected store.
     */
    private var protectedStorage = false

    /**
     * Re-evaluated on every access, so toggling protectedStorage redirects later reads and writes.
     * For example, after setProtectedStorage(true), setTtsCanUse(true) writes the protected file.
     * After switching back, isTtsCanUse() reads the other file and returns false unless the flag
     * was written there too.
     */
    @get:Synchronized
    private val prefs: SharedPreferences?
        get() = if (protectedStorage) {
            getPreferences(AppContext.ttsContext)
        } else {
            ttsPrefs
        }

    fun isVoiceMute(): Boolean {
        // Reads ttsPrefs directly, so it ignores protectedStorage and always consults the ordinary
        // store.
        return ttsPrefs?.getBoolean("voice_mute", false)?:false
    }

    fun setIgnoreNoTtsGuide(ignoreNoTtsGuide: Boolean) {
        prefs.saveBoolean("ignore_no_tts_guide", ignoreNoTtsGuide)
    }


    /**
     * 保存int类型的sp
     *
     * @param key Key.
     * @param value Value for the preference.
     */
    @Synchronized
    fun SharedPreferences?.saveInt(key: String, value: Int) {
        // commit() writes synchronously and its success result is discarded; a null receiver makes
        // the call a no-op.
        this?.edit()?.putInt(key, value)?.commit()
    }

    fun setNtTtsGuideShowCount(ntTtsGuideShowCount: Int) {
        prefs.saveInt("nt_tts_guide_show_count", ntTtsGuideShowCount)
    }

    fun setSelectedPreferredTtsEngine(selectedPreferredTtsEngine: Boolean) {
        prefs.saveBoolean(
            "is_selected_preferred_tts_engine",
            selectedPreferredTtsEngine
        )
    }

    fun setShowNoTtsTip(showNoTtsTip: Boolean) {
        prefs.saveBoolean("show_no_tts_tip", showNoTtsTip)
    }

    fun setSpeakerMute(speakerMute: Boolean) {
        prefs.saveBoolean("speaker_mute", speakerMute)
    }

    /**
     * 保存String类型的sp
     *
     * @param key Key.
     * @param value Value for the preference.
     */
    @Synchronized
    fun SharedPreferences?.saveString(key: String, value: String?) {
        // A null value removes the key under SharedPreferences semantics, and the write is
        // synchronous via commit().
        if (this != null) {
            (this.edit()?.putString(key, value))?.commit()
        }
    }

    fun setTtsCanUse(ttsCanUse: Boolean) {
        prefs.saveBoolean("tts_can_use", ttsCanUse)
    }

    fun setTtsEngineLabel(ttsEngineLabel: String) {
        // Branches here instead of using prefs because each store keeps the label under its own
        // key string. getTtsEngineLabel mirrors these pairs, so both must stay in step.
        if (protectedStorage){
            getPreferences(AppContext.ttsContext).saveString("tts_engine_lable", ttsEngineLabel)
        } else {
            ttsPrefs.saveString("tts_engine_label", ttsEngineLabel)
        }
    }

    fun setTtsEngineName(ttsEngineName: String) {
        prefs.saveString("tts_engine_name", ttsEngineName)
    }

    fun setProtectedStorage(b: Boolean) {
        // Only changes which store later calls use; values already saved are not copied between
        // stores.
        this.protectedStorage = b
    }

    fun setVoiceConfig(voiceConfig: String) {
        prefs.saveString("voice_config", voiceConfig)
    }

    fun setVoiceLanguage(voiceLanguage: String) {
        prefs.saveString("voice_language", voiceLanguage)
    }

    fun setTtsVoiceVolume(ttsVoiceVolume: Float) {
        prefs.saveFloat("tts_voice_volume", ttsVoiceVolume)
    }

    fun isAllSoundMute(): Boolean {
        return prefs?.getBoolean("all_sound_mute", false) ?: false
    }

    fun hasCheckedDefaultEngine(): Boolean {
        return prefs?.getBoolean("has_checked_default_engine", false) ?: false
    }

    fun isTtsDataNotInstall(): Boolean {
        return prefs?.getBoolean("tts_data_not_install", false) ?: false
    }

    fun isSpeakerEnableRequestAudioFocus(): Boolean {
        return prefs?.getBoolean("speaker_enable_request_audio_focus", false) ?: false
    }

    fun hasShowNoVoiceDataDialog(): Boolean {
        return prefs?.getBoolean("has_show_no_voice_data_dialog", false) ?: false
    }

    fun hasShowTtsNotAvailableDialog(): Boolean {
        return prefs?.getBoolean("has_show_tts_not_available_dialog", false) ?: false
    }

    fun getNtTtsGuideShowCount(): Int {
        return prefs?.getInt("nt_tts_guide_show_count", 0) ?: 0
    }

    fun isShowNoTtsTip(): Boolean {
        return prefs?.getBoolean("show_no_tts_tip", false) ?: false
    }

    fun isSpeakerMute(): Boolean {
        return prefs?.getBoolean("speaker_mute", false) ?: false
    }

    fun isTtsCanUse(): Boolean {
        return prefs?.getBoolean("tts_can_use", false) ?: false
    }

    fun getTtsEngineLabel(): String {
        return if (protectedStorage){
            // A missing key or store yields an empty string.
            getPreferences(AppContext.ttsContext)?.getString("tts_engine_lable", "") ?: ""
        } else {
            ttsPrefs?.getString("tts_engine_label", "") ?: ""
        }
    }

    fun getTtsEngineName(): String {
        return prefs?.getString("tts_engine_name", "") ?: ""
    }

    fun isProtectedStorage(): Boolean {
        return protectedStorage
    }

    fun getVoiceConfig(): String {
        return prefs?.getString("voice_config", "") ?: ""
    }

    fun getVoiceLanguage(): String {
        return prefs?.getString("voice_language", "") ?: ""
    }

    fun getTtsVoiceVolume(): Float {
        // Defaults to full volume 1.0f when nothing was saved or no store is available.
        return prefs?.getFloat("tts_voice_volume", 1.0f) ?: 1.0f
    }

    /**
     * The same "tts_sp" store in device-protected storage, readable before the user unlocks the
     * device.
     */
    private fun getPreferences(context: Context): SharedPreferences? =
        context.createDeviceProtectedStorageContext().getSharedPreferences("tts_sp", Context.MODE_PRIVATE)

    fun setAllSoundMute(allSoundMute: Boolean){
        prefs.saveBoolean("all_sound_mute", allSoundMute)
    }

    @Synchronized
    fun SharedPreferences?.saveBoolean(key: String, value: Boolean) {
        this?.edit()?.putBoolean(key, value)?.commit()
    }

    fun setHasCheckedDefaultEngine(hasCheckedDefaultEngine: Boolean) {
        prefs.saveBoolean("has_checked_default_engine", hasCheckedDefaultEngine)
    }

    fun setTtsDataNotInstall(ttsDataNotInstall: Boolean) {
        prefs.saveBoolean("tts_data_not_install", ttsDataNotInstall)
    }

    @Synchronized
    fun SharedPreferences?.saveFloat(key: String, value: Float) {
        // Unlike the other helpers, this uses apply(), which updates memory at once but writes to
        // disk asynchronously. The volume may not be persisted if the process dies right after.
        this?.edit()?.putFloat(key, value)?.apply()
    }

    fun setHasShowNoVoiceDataDialog(hasShowNoVoiceDataDialog: Boolean) {
        prefs.saveBoolean("has_show_no_voice_data_dialog", hasShowNoVoiceDataDialog)
    }

    fun setHasShowTtsNotAvailableDialog(hasShowTtsNotAvailableDialog: Boolean) {
        prefs.saveBoolean("has_show_tts_not_available_dialog", hasShowTtsNotAvailableDialog)
    }



}
