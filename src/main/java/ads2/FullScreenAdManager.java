/*
 * Keeps one interstitial at a time for full-screen placements: loadAd requests it with sources
 * from AdConfig.addRewardAds, isAdReady checks it against an expiry age, and showAd displays it. A
 * shared singleton holds the ad, its load and request times and one FullScreenListener. destroyAd
 * frees the ad and also clears the listener and the singleton, so the next getInstance call makes
 * a fresh manager unless loadAd has re-registered this one. Load failures and closes notify the
 * listener first and then destroy the ad.
 */
package ads2;

import adformat.InterstitialAd;
import adlistener.InterstitialAdListener;
import admodel.AdError;
import admodel.AdInfo;
import adrequest.CardConfig;
import app.analytics.Events;
import app.state.AdConfigReader;
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;

import android.app.Activity;
import android.content.Context;

public class FullScreenAdManager {
    private long loadedAtMillis;
    private long lastRequestMillis;
    private FullScreenListener listener = null;
    private boolean loading;
    private InterstitialAd ad;

    private static FullScreenAdManager instance;

    public interface FullScreenListener {
        void onAdDismissed();
        void onAdFailed();
        void onSuccess();
    }

    public static synchronized FullScreenAdManager getInstance() {
        if (instance == null) {
            instance = new FullScreenAdManager();
        }
        return instance;
    }

    /**
     * Only a successful show logs an event and calls onSuccess; a false result does nothing here.
     */
    private void onAdResult(Activity activity, boolean success) {
        if (success) {
            Events.logCustomEvent(activity, "library", "全屏广告展示成功");
            FullScreenListener fullScreenListener = this.listener;
            if (fullScreenListener != null) {
                fullScreenListener.onSuccess();
            }
        }
    }

    public void destroyAd(Activity activity) {
        InterstitialAd current = ad;
        if (current != null) {
            current.destroy(activity);
            ad = null;
        }
        instance = null;
        listener = null;
    }

    public boolean isAdReady(Activity activity) {
        InterstitialAd current = ad;
        if (current != null && current.isLoaded()) {
            // Example: with an expiry of 3,600,000 ms, an ad loaded 3,700,000 ms ago is destroyed
            // and reported as not ready, so the next loadAd requests a new one.
            if (System.currentTimeMillis() - loadedAtMillis > AdConfigReader.INSTANCE.getAdExpiredTime(activity)) {
                destroyAd(activity);
                return false;
            }
            return true;
        }
        return false;
    }

    public void loadAd(Activity activity) {
        if (activity == null)
            return;

        if (PurchaseHelper.hasMissingProducts(activity))
            return;

        if (loading) {
            destroyAd(activity);
            loading = false;
        }

        if (isAdReady(activity))
            return;

        // A request older than the configured interval whose ad is still not ready is dropped and
        // replaced. A younger one is left pending, and the null check below stops a duplicate
        // request. Example: with a 30,000 ms interval, a request made 40 s ago is destroyed and
        // one made 10 s ago is kept.
        long currentTimeMillis = System.currentTimeMillis();
        long lastRequest = lastRequestMillis;
        if (lastRequest != 0 && currentTimeMillis - lastRequest > AdConfigReader.INSTANCE.getAdRequestInterval(activity))
            destroyAd(activity);

        if (ad != null)
            return;

        CardConfig cards = new CardConfig(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Context context, AdInfo info) {
                if (context != null) {
                    loadedAtMillis = System.currentTimeMillis();
                    Events.logCustomEvent(context, "library", "全屏广告加载成功");
                }
            }

            @Override
            public void onAdClosed(Context context) {
                if (listener != null)
                    listener.onAdDismissed();
                destroyAd(activity);
            }

            @Override
            public void onAdClicked(Context context, AdInfo info) {
                if (context != null) {
                    Events.logCustomEvent(context, "library", "全屏广告点击");
                }
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                Events.logCustomEvent(activity, "library", "全屏广告加载失败");
                if (listener != null)
                    listener.onAdFailed();
                destroyAd(activity);
            }
        });
        // destroyAd may have set the singleton to null earlier in this call, so this manager
        // registers itself again to stay the instance getInstance returns.
        synchronized (FullScreenAdManager.class) {
            if (instance == null) {
                instance = this;
            }
        }
        ad = new InterstitialAd();
        ad.load(activity, AdConfig.addRewardAds(activity, cards));
        lastRequestMillis = System.currentTimeMillis();
    }


    public void setListener(FullScreenListener paramFullScreenListener) {
        listener = paramFullScreenListener;
    }

    public void showAd(Activity activity) {
        InterstitialAd current = ad;
        if (current != null) {
            current.show(activity, result -> onAdResult(activity, result));
        }
    }
}
