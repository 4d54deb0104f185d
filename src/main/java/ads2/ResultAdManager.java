/*
 * Manages a single interstitial for result placements, loaded from AdConfig.addOfferAds and shown
 * through a callback that reports whether it appeared. The showing flag blocks a second show while
 * one is on screen and makes the next loadAd drop the used ad. A load failure, a closed ad or an
 * unshown result calls destroyAd, which frees the ad, clears showing and drops the listener but
 * keeps the singleton.
 */
package ads2;

import adcallback.ShowCallbacks;
import adformat.InterstitialAd;
import adlistener.InterstitialAdListener;
import admodel.AdError;
import admodel.AdInfo;
import adrequest.CardConfig;
import config.AppConfig;
import app.datetime.AppPreferences;
import app.state.AdConfigReader;
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;

import android.app.Activity;
import android.content.Context;

public class ResultAdManager {
    private InterstitialAd ad;
    private long loadedAtMillis;
    private long lastRequestMillis;
    private boolean showing;
    private ResultAdListener listener = null;

    private static ResultAdManager instance;

    public interface ResultAdListener {
        void onAdDismissed();
    }

    public static synchronized ResultAdManager getInstance() {
        if (instance == null) {
            instance = new ResultAdManager();
        }
        return instance;
    }

    /**
     * The caller hears the result before the ad is freed; after a false result the ad is destroyed
     * so a later loadAd can request a fresh one.
     */
    private void notifyResult(ShowCallbacks.ResultListener callback, Activity activity, boolean shown) {
        if (callback != null)
            callback.onResult(shown);
        if (!shown)
            destroyAd(activity);
    }


    public boolean canShowAd(Context context) {
        if (context == null)
            return false;
        if (PurchaseHelper.hasMissingProducts(context))
            return false;
        InterstitialAd current = this.ad;
        // True only with a non-null context, no missing products, and a loaded ad that is not
        // already showing.
        return (current == null || !current.isLoaded() || this.showing) ? false : true;
    }

    public void destroyAd(Activity activity) {
        InterstitialAd current = this.ad;
        if (current != null) {
            current.destroy(activity);
            this.ad = null;
        }
        this.showing = false;
        this.listener = null;
    }

    public boolean isAdReady(Activity activity) {
        InterstitialAd current = this.ad;
        if (current != null && current.isLoaded()) {
            if (System.currentTimeMillis() - this.loadedAtMillis > AdConfigReader.INSTANCE.getAdExpiredTime(activity)) {
                destroyAd(activity);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the app is not ad-free and the SKIP_RESULT_AD preference is set; a missing
     * preference counts as false.
     */
    public boolean isResultAdSkipped(Context context) {
        return !AppConfig.isAdFree() && AppPreferences.getBoolean2(context, "SKIP_RESULT_AD", false);
    }

    public void loadAd(Activity activity) {
        if (activity == null)
            return;
        if (PurchaseHelper.hasMissingProducts(activity))
            return;
        // An ad that was shown is not reused, so it is destroyed before a new request.
        if (this.showing) {
            destroyAd(activity);
            this.showing = false;
        }
        if (isAdReady(activity))
            return;
        long currentTimeMillis = System.currentTimeMillis();
        long lastRequest = this.lastRequestMillis;
        // Same interval rule as the other managers: a pending request older than the configured
        // interval is replaced, and a newer one is kept so the null check below returns.
        if (lastRequest != 0 && currentTimeMillis - lastRequest > AdConfigReader.INSTANCE.getAdRequestInterval(activity))
            destroyAd(activity);
        if (this.ad != null)
            return;

        CardConfig cards = new CardConfig(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Context context, AdInfo info) {
                ResultAdManager.this.loadedAtMillis = System.currentTimeMillis();
                // Clears any showing flag left from an earlier ad, so canShowAd allows the new
                // one.
                ResultAdManager.this.showing = false;
            }

            @Override
            public void onAdClosed(Context context) {
                if (ResultAdManager.this.listener != null)
                    ResultAdManager.this.listener.onAdDismissed();
                ResultAdManager.this.destroyAd(activity);
            }

            @Override
            public void onAdClicked(Context context, AdInfo info) {
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                ResultAdManager.this.destroyAd(activity);
            }
        });
        this.ad = new InterstitialAd();
        this.ad.load(activity, AdConfig.addOfferAds(activity, cards));
        this.lastRequestMillis = currentTimeMillis;
    }

    public void setListener(ResultAdListener resultAdListener) {
        this.listener = resultAdListener;
    }

    public void showAd(Activity activity, ShowCallbacks.ResultListener callback) {
        // When the ad cannot be shown, a non-null callback still receives false, so the caller
        // gets an answer on this path too.
        if (!canShowAd(activity)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Set before show so that a second showAd during display is refused by canShowAd.
        this.showing = true;
        this.ad.show(activity, result -> {
            ResultAdManager.this.notifyResult(callback, activity, result);
        });
    }
}
