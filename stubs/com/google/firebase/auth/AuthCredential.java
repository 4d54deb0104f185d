// Stand-in for Firebase Auth's provider credential (firebase-auth, not served).
package com.google.firebase.auth;

public abstract class AuthCredential {

    public abstract String getProvider();

    /** The account this credential signs in, or null when the credential is unusable. */
    abstract FirebaseUser toUser();
}
