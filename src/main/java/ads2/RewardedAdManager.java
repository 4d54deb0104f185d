/*
 * Manages one rewarded video loaded from AdConfig.addVideoAds and records how a showing ends:
 * rewarded is set when the reward callback fires, and completed is set when the ad closes. loadAd
 * reuses a ready, unexpired ad, replaces a stale request after the configured interval, and
 * otherwise starts a new load with both flags cleared. destroyAd frees only the ad and resets the
 * flags. releaseAd, which is also called on load failure, frees the ad and drops the listener and
 * the singleton.
 */
package ads2;

import adformat.RewardedVideoAd;
import adlistener.RewardedVideoAdListener;
import admodel.AdError;
import admodel.AdInfo;
import adrequest.CardConfig;
import app.analytics.Events;
import app.state.AdConfigReader;
import metrics.LoadTimeLogger;

import android.app.Activity;
import android.content.Context;

public class RewardedAdManager {

    private RewardedVideoAd ad;
    private long loadedAtMillis;
    private long lastRequestMillis;
    private RewardListener listener;

    private boolean rewarded = false;
    private boolean showing;
    private boolean loading = false;
    private boolean completed = false;

    private static RewardedAdManager instance;

    public interface RewardListener {
        void onAdOpened();
        void onAdFailed();
        void onSuccess();
    }

    /**
     * Creates the instance lazily; after releaseAd clears it, the next call returns a new manager
     * with every field at its default.
     */
    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Unlike releaseAd, this keeps the listener and the singleton, so the same manager can reload
     * with its listener intact.
     */
    public void destroyAd(Activity activity) {
        RewardedVideoAd current = this.ad;
        if (current != null) {
            current.destroy(activity);
            this.ad = null;
        }
        this.rewarded = false;
        this.completed = false;
    }

    public boolean isAdReady(Activity activity) {
        RewardedVideoAd current = this.ad;
        if (current != null && current.isLoaded()) {
            if (System.currentTimeMillis() - this.loadedAtMillis > AdConfigReader.INSTANCE.getAdExpiredTime(activity)) {
                destroyAd(activity);
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isRewarded() {
        return this.rewarded;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public void loadAd(Activity activity) {
        // A shown ad is spent, so it is destroyed and a new one is requested.
        if (this.showing) {
            destroyAd(activity);
            this.showing = false;
        }
        if (isAdReady(activity))
            return;
        long currentTimeMillis = System.currentTimeMillis();
        long lastRequest = this.lastRequestMillis;
        // A request older than the configured interval with no ready ad is replaced; a newer one
        // is left to finish, and the null check below returns.
        if (lastRequest != 0 && currentTimeMillis - lastRequest > AdConfigReader.INSTANCE.getAdRequestInterval(activity))
            destroyAd(activity);
        if (this.ad != null)
            return;
        this.loading = true;
        this.rewarded = false;
        this.completed = false;
        // Start time of this request, used to log the load time in onAdLoaded; for example, a load
        // that completes 2,500 ms after this point logs 2500.
        final long startMillis = System.currentTimeMillis();

        CardConfig cards = new CardConfig(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Context context, AdInfo info) {
                loading = false;
                loadedAtMillis = System.currentTimeMillis();
                Events.logCustomEvent(context, "library", "激励视频加载成功");
                LoadTimeLogger.logLoadTime(activity, System.currentTimeMillis() - startMillis);
            }

            @Override
            public void onAdClosed(Context context) {
                // Closing marks the showing complete and reports through the listener's
                // onAdOpened. Whether the reward was earned is read separately through isRewarded.
                completed = true;
                if (listener != null)
                    listener.onAdOpened();
            }

            @Override
            public void onAdClicked(Context context, AdInfo info) {
                Events.logCustomEvent(context, "library", "激励视频点击");
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                Events.logCustomEvent(activity, "library", "激励视频加载失败");
                loading = false;
                if (listener!= null)
                    listener.onAdFailed();
                // releaseAd clears the listener and the singleton, so after a failure getInstance
                // hands out a new manager.
                releaseAd(activity);
            }

            @Override
            public void onRewarded(Context context) {
                rewarded = true;
                Events.logCustomEvent(context, "library", "激励视频看完视频");
                if (listener != null)
                    listener.onSuccess();
            }
        });
        this.ad = new RewardedVideoAd();
        this.ad.load(activity, AdConfig.addVideoAds(activity, cards));
        this.lastRequestMillis = System.currentTimeMillis();
    }

    public void releaseAd(Activity activity) {
        RewardedVideoAd current = this.ad;
        if (current != null) {
            current.destroy(activity);
            this.ad = null;
        }
        this.listener = null;
        instance = null;
    }

    public void setListener(RewardListener rewardListener) {
        this.listener = rewardListener;
    }

    /**
     * Returns what show reports; only a true result marks the ad as showing and logs the event,
     * and a null ad gives false.
     */
    public boolean showAd(Activity activity) {
        RewardedVideoAd current = this.ad;
        if (current != null) {
            boolean shown = current.show(activity);
            if (shown) {
                this.showing = true;
                Events.logCustomEvent(activity, "library", "激励视频显示成功");
            }
            return shown;
        }
        return false;
    }
}
