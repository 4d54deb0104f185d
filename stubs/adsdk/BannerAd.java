// Stand-in for the ad SDK's banner ad (ad SDK not served): a request is kept but no banner ever loads.
package adsdk;

import android.app.Activity;

import adrequest.CardConfig;

public class BannerAd {
    private CardConfig request;
    private boolean paused;

    /** No network is linked in, so the request stays pending and no view is ever delivered. */
    public void load(Activity activity, CardConfig config) {
        this.request = config;
    }

    public void destroy(Activity activity) {
        request = null;
    }

    /** Host paused: a banner would stop refreshing. No banner ever shows, so only the state is kept. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
