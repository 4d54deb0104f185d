package account

import androidx.core.backup.sync.SyncStatus
import app.auth.SyncStatusStore
import app.auth.getUserEmail
import app.auth.isLoggedIn

/**
 * What the Me tab's account row shows: the signed-in profile and the state of its data sync.
 */
object AccountHelper {

    /** The profile photo URL, or null when signed out or the account has no photo. */
    fun getAvatar(): String? {
        if (!isLoggedIn()) return null
        return SyncStatusStore.getProfilePhotoUrl().ifEmpty { null }
    }

    fun getUserName(unLoginText: String?): String? = app.auth.getUserName(unLoginText)

    /** The profile name, else the part of the email before "@", else "". */
    fun getDisplayName(): String {
        val name = app.auth.getUserName("")
        if (!name.isNullOrEmpty()) return name
        return getUserEmail("")?.substringBefore('@') ?: ""
    }

    fun getSyncStatus(): SyncStatus = app.auth.getSyncStatus()

    /** A failed sync is worth telling only to someone signed in: signed out, no sync was asked. */
    fun shouldShowSyncError(): Boolean = isLoggedIn()
}
