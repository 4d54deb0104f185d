package tts

import android.content.Context
import android.content.SharedPreferences
import app.util.AppContextHolder

/**
 * The workout voice volume (0..1) and the sound flags beside it, kept in the "tts_sp" store that
 * the other voice switches use.
 */
object SoundPrefs {
    private const val PREFS_NAME = "tts_sp"
    private const val KEY_VOLUME = "tts_volume"

    class Store(private val prefs: SharedPreferences) {
        fun setBoolean(key: String, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
        }
    }

    private fun sharedPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun prefs(context: Context): Store = Store(sharedPrefs(context))

    /** Full volume until the user moves the slider. */
    fun getVolume(): Float = sharedPrefs(AppContextHolder.appContext).getFloat(KEY_VOLUME, 1f)

    fun setVolume(volume: Float) {
        sharedPrefs(AppContextHolder.appContext).edit()
            .putFloat(KEY_VOLUME, volume.coerceIn(0f, 1f)).apply()
    }
}
