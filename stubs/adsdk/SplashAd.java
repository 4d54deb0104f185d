// Stand-in for the ad SDK's full-screen splash ad (ad SDK not served): a request is kept but no ad ever loads.
package adsdk;

import android.app.Activity;

import adrequest.CardConfig;

public class SplashAd {
    private CardConfig request;

    public interface ShowCallback {
        void onShowResult(boolean success);
    }

    /** No network is linked in, so the request stays pending and never reports loaded. */
    public void load(Activity activity, CardConfig config) {
        this.request = config;
    }

    public boolean isLoaded() {
        return false;
    }

    /** With nothing loaded there is nothing to show. */
    public void show(Activity activity, ShowCallback callback) {
        if (callback != null) {
            callback.onShowResult(false);
        }
    }

    public void destroy(Activity activity) {
        request = null;
    }
}
