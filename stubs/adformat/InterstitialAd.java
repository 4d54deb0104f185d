// Stand-in for the ad SDK's interstitial ad (ad SDK not served): a request is kept but no ad ever loads.
package adformat;

import android.app.Activity;

import adrequest.CardConfig;

public class InterstitialAd {
    private CardConfig request;

    public interface ShowCallback {
        void onShowResult(boolean success);
    }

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
