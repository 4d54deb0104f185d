// Stand-in for Firebase Auth's Google provider (firebase-auth, not served): the Google id token (a JWT) names the account.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    /**
     * The access token is ignored, so a credential given only an access token fails to sign in;
     * the library accepts either token.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleAuthCredential(idToken);
    }

    private static final class GoogleAuthCredential extends AuthCredential {
        private final String idToken;

        GoogleAuthCredential(String idToken) {
            this.idToken = idToken;
        }

        @Override
        public String getProvider() {
            return PROVIDER_ID;
        }

        /** Reads sub, name, email and picture from the token's payload part. */
        @Override
        FirebaseUser toUser() {
            if (idToken == null || idToken.isEmpty()) {
                return null;
            }
            String[] parts = idToken.split("\\.");
            if (parts.length < 2) {
                return null;
            }
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                final String sub = claims.optString("sub", "");
                if (sub.isEmpty()) {
                    return null;
                }
                final String name = claims.optString("name", null);
                final String email = claims.optString("email", null);
                String picture = claims.optString("picture", null);
                final Uri photo = picture == null ? null : Uri.parse(picture);
                UserInfo google = new UserInfo() {
                    @Override public String getUid() { return sub; }
                    @Override public String getProviderId() { return PROVIDER_ID; }
                    @Override public String getDisplayName() { return name; }
                    @Override public Uri getPhotoUrl() { return photo; }
                    @Override public String getEmail() { return email; }
                };
                // Firebase assigns its own uid, but here it is built locally, so sub 123 gives
                // google.com:123.
                return new FirebaseUser(PROVIDER_ID + ":" + sub, name, email, photo, google);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
