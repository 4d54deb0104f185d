// Stand-in for the ad SDK's banner ad (ad SDK not served): a request is kept but no banner ever loads.
package adsdk;

import android.app.Activity;

import adrequest.CardConfig;

public class BannerAd {
    private CardConfig request;
    private boolean paused;
    private Activity host;

    /** No network is linked in, so the request stays pending and no view is ever delivered. */
    public void load(Activity activity, CardConfig config) {
        this.request = config;
    }

    /** The host screen started: a banner would bind to it. Nothing ever loads, so only the host is kept. */
    public void attach(Activity activity) {
        host = activity;
    }

    public void destroy(Activity activity) {
        request = null;
        host = null;
    }

    /** Host paused: a banner would stop refreshing. No banner ever shows, so only the state is kept. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
