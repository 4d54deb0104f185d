// Stand-in for the ad SDK's rewarded video ad (ad SDK not served): a request is kept but no ad ever loads.
package adformat;

import android.app.Activity;

import adrequest.CardConfig;

public class RewardedVideoAd {
    private CardConfig request;

    public void load(Activity activity, CardConfig config) {
        this.request = config;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Returns whether the ad was shown; with nothing loaded it never is. */
    public boolean show(Activity activity) {
        return false;
    }

    public void destroy(Activity activity) {
        request = null;
    }
}
