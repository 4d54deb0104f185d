/*
 * Callback that receives one AdResult, which may be null.
 */
package app.ads;

import androidx.annotation.Nullable;

public interface ResultListener {

    void onResult(@Nullable AdResult result);
}
