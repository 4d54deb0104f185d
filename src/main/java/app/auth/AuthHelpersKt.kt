/*
 * Top-level helpers that expose the signed-in Firebase user and lay out per-user cache storage.
 * Every user lookup goes through getFirebaseAuth, which turns an initialization failure into null,
 * and the other helpers treat null as signed out. The file and directory helpers build paths under
 * cacheDir/user_data/<folder>, where the folder is the user's uid or a default name from
 * SyncStatusStore. They create any missing entries on each call. The two remote path helpers
 * return the same user_data/<folder>/... shape as relative strings and never touch disk.
 */
package app.auth

import android.content.Context
import androidx.core.backup.sync.SyncStatus
import app.analytics.CrashReporter
import app.util.AppContextHolder
import com.google.firebase.auth.FirebaseAuth
import java.io.File

/**
 * Any getInstance failure is wrapped in an AuthException, printed and reported to CrashReporter. A
 * failure while reporting is only printed, so the function returns null instead of throwing.
 */
fun getFirebaseAuth(): FirebaseAuth? {
    return try {
        FirebaseAuth.getInstance()
    } catch (e: Exception) {
        val exception: Throwable = AuthException("FirebaseAuth.getInstance() error (" + e.message + ")", e)
        exception.printStackTrace()
        try {
            CrashReporter.logException(AppContextHolder.appContext, exception)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        null
    }
}

fun getProviderType(): LoginProvider {
    return try {
        // Reads the name that BaseLoginHandler stores after a successful sign-in. If valueOf or
        // the read fails, for example on a name that matches no constant, the result falls back to
        // GOOGLE.
        LoginProvider.valueOf(SyncStatusStore.getProviderName())
    } catch (e: Exception) {
        e.printStackTrace()
        LoginProvider.GOOGLE
    }
}

fun getMergedDataDir(context: Context): File {
    return getOrCreateDir(context, "merged_data_files")
}

fun getMergedBackupFile(context: Context): File {
    return getOrCreateFile(context, "merged_backup.json")
}

fun getMergedZipFile(context: Context): File {
    return getOrCreateFile(context, "merged_data.zip")
}

fun getSyncStatus(): SyncStatus {
    return SyncStatusStore.getStatus()
}

fun getUserId(): String {
    // The stored id is returned only while a Firebase user is signed in; otherwise the result is
    // an empty string.
    return if (isLoggedIn()) {
        SyncStatusStore.getStoredUserId()
    } else ""
}

fun getRemoteDataDir(context: Context): File {
    return getOrCreateDir(context, "remote_data_files")
}

fun getRemoteBackupFile(context: Context): File {
    return getOrCreateFile(context, "remote_backup.json")
}

fun getRemoteZipFile(context: Context): File {
    return getOrCreateFile(context, "remote_data.zip")
}

/**
 * Gives a relative path such as user_data/abc123/remote_backup.json for uid abc123; no directory
 * is created here.
 */
fun getRemoteBackupPath(): String {
    return "user_data/" + getUserFolderName() + "/remote_backup.json"
}

fun getUserZipPath(): String {
    return "user_data/" + getUserFolderName() + "/user_data.zip"
}

/**
 * Returns unLoginText when signed out. When signed in, it can still return null or an empty string
 * if neither the account nor any provider entry has a display name.
 */
fun getUserName(unLoginText: String? = ""): String? {
    if (isLoggedIn()) {
        val auth = getFirebaseAuth()
        val name = auth?.currentUser?.displayName

        // Fall back to the first provider entry that has a non-empty name
        if (name.isNullOrEmpty() && auth != null && auth.currentUser != null) {
            for (profile in auth.currentUser!!.providerData) {
                val profileName = profile?.displayName ?: ""
                if (profileName.isNotEmpty()) {
                    return profileName
                }
            }
        }

        return name
    }
    return unLoginText
}

fun getUserEmail(unLoginText: String? = ""): String? {
    // A signed-in user without an email yields null here, not unLoginText.
    return if (isLoggedIn()) {
        getFirebaseAuth()?.currentUser?.email
    } else unLoginText
}

/**
 * Works even when signed out by falling back to SyncStatusStore's default folder, so cache paths
 * always get a folder segment.
 */
fun getUserFolderName(): String {
    val user = getFirebaseAuth()?.currentUser
    return user?.uid ?: SyncStatusStore.getDefaultFolderName()
}

/**
 * Each call runs getFirebaseAuth again, so an initialization failure is reported on every check
 * and counts as signed out.
 */
fun isLoggedIn(): Boolean {
    return getFirebaseAuth()?.currentUser != null
}

/**
 * Creates the per-user parent with mkdirs, including missing ancestors, then the leaf with mkdir.
 * Neither result is checked, so the File is returned whether or not creation succeeded.
 */
private fun getOrCreateDir(context: Context, dirName: String): File {
    val parentDir = File(context.cacheDir.absolutePath + "/user_data/" + getUserFolderName())
    if (!parentDir.exists()) {
        parentDir.mkdirs()
    }
    val dir = File(parentDir, dirName)
    if (!dir.exists()) {
        dir.mkdir()
    }
    return dir
}

private fun getOrCreateFile(context: Context, fileName: String): File {
    val parentDir = File(context.cacheDir.absolutePath + "/user_data/" + getUserFolderName())
    if (!parentDir.exists()) {
        parentDir.mkdirs()
    }
    val file = File(parentDir, fileName)
    if (!file.exists()) {
        // Creates an empty file when none exists; createNewFile can throw IOException, which
        // propagates to the caller.
        file.createNewFile()
    }
    return file
}
