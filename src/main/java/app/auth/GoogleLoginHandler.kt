/*
 * Google sign-in through Credential Manager, passing the resulting ID token into
 * BaseLoginHandler's Firebase flow. Calling attach starts the credential request at once on a
 * main-thread coroutine. Only a Google ID token custom credential goes on to signInWithCredential;
 * other credential kinds and token parse failures are just logged and the listener gets no
 * callback. initialize clears saved credential state. All instances share one CredentialManager
 * held in the companion object, created by whichever of attach or initialize runs first.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import auth.R
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GoogleLoginHandler : BaseLoginHandler() {

    /**
     * Created on first use. The SupervisorJob stops one failed launch from cancelling later ones,
     * and Dispatchers.Main runs listener callbacks on the main thread.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    override fun getProvider(): LoginProvider = LoginProvider.GOOGLE

    override fun attach(activity: Activity, listener: AuthListener?) {
        super.attach(activity, listener)

        if (credentialManager == null) {
            // Built from the application context, because this shared static field outlives the
            // activity.
            credentialManager = CredentialManager.create(activity.applicationContext)
        }

        // The web client id string resource is passed as the server client id for the Google
        // sign-in option.
        val signInWithGoogleOption: GetSignInWithGoogleOption = GetSignInWithGoogleOption.Builder(activity.getString(R.string.default_web_client_id)).build()
        val request: GetCredentialRequest = GetCredentialRequest.Builder().addCredentialOption(signInWithGoogleOption).build()

        scope.launch {
            try {
                // The activity is passed as the context so the credential UI can be shown over it.
                // The manager cannot be null here because it was created above.
                val result = getCredentialManager()?.getCredential(request = request, context = activity)
                handleCredentialResult(result)
            } catch (e: GetCredentialException) {
                LoginLog.logError("Failed to get credential $e")
                // A user cancellation maps to onCancel and every other credential error to
                // onError. This uses the listener passed to attach, so it is still called even
                // after detach.
                if (e is GetCredentialCancellationException) {
                    listener?.onCancel()
                } else {
                    listener?.onError(e)
                }
            }
        }
    }

    /**
     * Does not start a sign-in: it makes sure the manager exists and clears saved credential state
     * in the background, logging any failure.
     */
    override fun initialize(context: Context) {
        if (credentialManager == null) {
            credentialManager = CredentialManager.create(context)
        }
        val clearCredentialStateRequest = ClearCredentialStateRequest()
        scope.launch {
            try {
                getCredentialManager()?.clearCredentialState(clearCredentialStateRequest)
            } catch (e: ClearCredentialException) {
                LoginLog.logError("Failed to clear credential state $e")
            }
        }
    }

    /**
     * The Credential Manager flow does not use activity results, so this only logs them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginLog.logInfo("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data?.toUri(0)))
    }

    private fun signInWithGoogleToken(idToken: String) {
        LoginLog.logInfo("firebaseAuthWithGoogle:")
        // Only the ID token is used; the access token argument is null.
        val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
        signInWithCredential(firebaseCredential)
    }

    private fun handleCredentialResult(result: GetCredentialResponse?) {
        val credential: Credential? = result?.credential

        // A null response falls through to the else branch and is logged as null.
        when (credential) {
            is PublicKeyCredential -> {
                // Passkey and password results are only logged, so neither success nor failure
                // reaches the listener.
                LoginLog.logInfo("handle PublicKeyCredential")
            }

            is PasswordCredential -> {
                LoginLog.logInfo("handle PasswordCredential")
            }

            is CustomCredential -> {
                LoginLog.logInfo("handle CustomCredential")
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential: GoogleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        signInWithGoogleToken(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        // A malformed token is logged without notifying the listener.
                        LoginLog.logError("Received an invalid google id token response $e")
                    }
                } else {
                    LoginLog.logError("Unexpected type of credential")
                }
            }

            else -> {
                LoginLog.logError("Unexpected type of credential, $credential")
            }
        }
    }

    companion object {
        /**
         * Returns the shared manager, which stays null until attach or initialize creates it.
         */
        fun getCredentialManager(): CredentialManager? = credentialManager

        private var credentialManager: CredentialManager? = null
    }
}
