/*
 * Wraps one token string as a value: equality, hash and text form all come from that string alone,
 * and two null tokens compare equal.
 */
package auth;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class AuthToken {
    private String token;

    @KeepForSdk
    public AuthToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also admits subclasses and rejects null.
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        AuthToken other = (AuthToken) obj;
        return Objects.equal(this.token, other.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.token);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
