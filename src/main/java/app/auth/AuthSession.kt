package app.auth

import android.content.Context
import java.io.File

/**
 * Ends the signed-in session: drops the local copies of that account's backup, signs out of
 * Firebase and forgets the account's sync state.
 */
object AuthSession {

    fun signOut(context: Context) {
        if (isLoggedIn()) {
            File(context.cacheDir, "user_data/" + getUserFolderName()).deleteRecursively()
        }
        getFirebaseAuth()?.signOut()
        SyncStatusStore.clear()
    }
}
