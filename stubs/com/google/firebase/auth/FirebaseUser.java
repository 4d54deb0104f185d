// Stand-in for Firebase Auth's signed-in user (firebase-auth, not served).
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Fixed profile fields set at sign-in; the SDK's abstract class also offers tokens, reload and
 * profile updates.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final List<UserInfo> providerData;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl, UserInfo provider) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.providerData = provider == null ? Collections.<UserInfo>emptyList() : Collections.singletonList(provider);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }
}
