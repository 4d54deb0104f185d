/*
 * Receives the outcome of a sign-in: the Firebase user, a user cancellation or an error.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser

interface AuthListener {
    fun onSuccess(user: FirebaseUser)

    fun onCancel()

    fun onError(e: Exception)
}
