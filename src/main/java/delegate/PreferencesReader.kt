package delegate

import androidx.datastore.preferences.core.Preferences

/** Reads several values out of one snapshot of a store. */
fun interface PreferencesReader {
    fun read(preferences: Preferences)
}
