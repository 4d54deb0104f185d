package app.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.core.backup.sync.SyncStatus
import app.util.AppContextHolder
import events.EventBus

/**
 * What the account sync keeps between runs: the last status, the generation of the remote backup
 * the local cache holds, the last successful sync time and the signed-in profile.
 */
object SyncStatusStore {

    const val SYNC_DATA_EVENT = "SYNC_DATA_EVENT"

    private const val DEFAULT_FOLDER_NAME = "default"

    private val prefs: SharedPreferences
        get() = AppContextHolder.getAppContext().getSharedPreferences("account_sync_sp", Context.MODE_PRIVATE)

    fun getStatus(): SyncStatus {
        return SyncStatus(prefs.getInt("sync_status", 0), prefs.getLong("sync_status_time", 0L))
    }

    /** Saves the status and tells the screens that show it (they listen for SYNC_DATA_EVENT). */
    fun setStatus(status: SyncStatus) {
        prefs.edit().putInt("sync_status", status.status).putLong("sync_status_time", status.time).apply()
        EventBus.instance.dispatch2MainThread(SYNC_DATA_EVENT)
    }

    fun getGeneration(): String = prefs.getString("remote_generation", "") ?: ""

    fun setGeneration(generation: String) {
        prefs.edit().putString("remote_generation", generation).apply()
    }

    fun getLastSync(): Long = prefs.getLong("last_sync_time", 0L)

    fun setLastSync(time: Long) {
        prefs.edit().putLong("last_sync_time", time).apply()
    }

    fun getProviderName(): String = prefs.getString("login_provider", "") ?: ""

    fun setProviderName(name: String) {
        prefs.edit().putString("login_provider", name).apply()
    }

    fun getProfilePhotoUrl(): String = prefs.getString("profile_photo_url", "") ?: ""

    fun setProfilePhotoUrl(url: String) {
        prefs.edit().putString("profile_photo_url", url).apply()
    }

    /** The id Firebase keeps for the signed-in account, or "" with nobody signed in. */
    fun getStoredUserId(): String = getFirebaseAuth()?.currentUser?.uid ?: ""

    /** Folder for data of nobody signed in; never synced, since sync needs a login. */
    fun getDefaultFolderName(): String = DEFAULT_FOLDER_NAME

    /** Forgets everything of the account that signed out. */
    fun clear() {
        prefs.edit().clear().apply()
        EventBus.instance.dispatch2MainThread(SYNC_DATA_EVENT)
    }
}
