/*
 * Shared Firebase sign-in flow for login providers, where a subclass gets a provider credential
 * and calls signInWithCredential. attach must run first, because its activity is used both for the
 * network check and to scope the completion callback. On success, the profile photo URL and the
 * provider name are saved to SyncStatusStore before the listener is told. Each failure path
 * reports onError to the listener. detach clears the activity and the listener, so results that
 * arrive later are dropped.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.network.NetworkUnavailableException
import app.util.NetworkUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

abstract class BaseLoginHandler {
    var activity: Activity? = null
        private set
    private var listener: AuthListener? = null
    /**
     * Called only after the activity and network checks pass, just before the Firebase call, so a
     * caller can show progress. Nothing signals when loading ends.
     */
    private var loadingCallback: (() -> Unit)? = null

    abstract fun initialize(context: Context)

    abstract fun getProvider(): LoginProvider

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    open fun attach(activity: Activity, listener: AuthListener?) {
        this.activity = activity
        this.listener = listener
    }

    fun detach() {
        this.activity = null
        this.listener = null
    }

    fun setOnLoadingListener(listener: () -> Unit) {
        loadingCallback = listener
    }

    fun signInWithCredential(credential: AuthCredential) {

        val currentActivity = activity
        if (currentActivity == null) {
            this.listener?.onError(AuthException("context is null"))
            return
        }
        if (!NetworkUtils.isNetworkAvailable(currentActivity)) {
            this.listener?.onError(NetworkUnavailableException())
            return
        }

        loadingCallback?.invoke()

        val auth = getFirebaseAuth()

        // This point is reached after loadingCallback has already fired, so the error follows the
        // loading signal.
        if (auth == null) {
            listener?.onError(AuthException("Get auth instance error"))
        } else {
            // The listener is scoped to the activity, so the Tasks API removes it when that
            // activity stops and a later completion is not delivered.
            auth.signInWithCredential(credential)
                .addOnCompleteListener(currentActivity) { task ->
                    onSignInComplete(auth, currentActivity, task)
                }
        }
    }

    private fun saveProfilePhoto(activity: Activity, user: FirebaseUser) {

        // Stays empty when the user has no photo URL, and the empty string is then saved.
        var photoUrl = ""
        if (user.photoUrl != null) {
            photoUrl = user.photoUrl.toString()
            // Prefer the photo of the first Google provider entry, if there is one
            for (profile in user.providerData) {
                if (profile.providerId == "google.com") {
                    // A Google entry without a photo replaces the account-level URL with an empty
                    // string.
                    photoUrl = profile.photoUrl?.toString() ?: ""
                    break
                }
            }
        }

        // Every occurrence of s96-c becomes s300-c; a URL without it passes through unchanged.
        val definitionPhotoUrl = photoUrl.replace("s96-c", "s300-c")

        SyncStatusStore.setProfilePhotoUrl(definitionPhotoUrl)
    }

    private fun onSignInComplete(auth: FirebaseAuth, activity: Activity, task: Task<*>) {
        if (task.isSuccessful) {
            val user = auth.currentUser
            if (user == null) {
                listener?.onError(AuthException("Auth with " + getProvider().name + " user return null"))
            } else {
                // The photo and provider name are stored before onSuccess, so the listener can
                // read them. The saved enum name is what getProviderType later parses back.
                saveProfilePhoto(activity, user)
                SyncStatusStore.setProviderName(getProvider().name)
                listener?.onSuccess(user)
            }
        } else {
            val exception = task.exception
            // With no exception on the task, the message ends in "failed:" with nothing after it.
            val errMsg = if (exception == null) "" else exception.message
            listener?.onError(AuthException("Auth with " + getProvider().name + " failed:" + errMsg))
        }
    }
}
