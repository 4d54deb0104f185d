/*
 * Keeps one splash ad at a time: loadAd starts a SplashAd when the config enables splash, a
 * listener on the config card stores the loaded view, and showAd moves that view into the caller's
 * container. Listener callbacks reach the manager through the static instance, so they act on
 * whichever manager is current and do nothing after destroy clears it. destroy releases both ad
 * slots and clears the singleton, so the next getInstance builds a fresh manager.
 */
package ads;

import config.AppConfigHolder;

import adconfig.CardConfig;

import events.PlanChangedEvent;

import admodel.AdError;
import admodel.AdInfo;

import adunits.SplashAd;

import adlisteners.AdListener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAdManager {
    private static SplashAdManager instance;
    /**
     * Static so it outlives destroy: a recreated manager gets no second listener on the same card,
     * and the old listener reaches it through instance.
     */
    private static CardConfig listenedCard;
    private Activity loadActivity;
    private View adView;
    private long loadTime;
    private SplashAd preloadedAd;
    private View preloadedView;
    private SplashAd splashAd;
    private long shownTime;
    private boolean viewShown;

    /**
     * Also clears the static instance, including when called from the failure callback during a
     * load.
     */
    public void destroy(Activity activity) {
        if (this.splashAd != null) {
            this.splashAd.destroy(activity);
            this.splashAd = null;
        }
        if (this.preloadedAd != null) {
            this.preloadedAd.destroy(activity);
            this.preloadedAd = null;
        }
        this.adView = null;
        this.preloadedView = null;
        this.loadActivity = null;
        instance = null;
    }

    private static AdListener createSplashListener() {
        return new AdListener() {
            @Override
            public void onAdLoaded(Context context, View view, AdInfo adInfo) {
                SplashAdManager manager = instance;
                if (view != null && manager != null) {
                    // Only a non-null view counts as loaded; showAd returns false until this field
                    // is set.
                    manager.adView = view;
                    wg.c.c().l(new PlanChangedEvent());
                }
            }

            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {
            }

            @Override
            public void onAdFailed(AdError adError) {
                SplashAdManager manager = instance;
                // With no recorded load activity, a failure releases nothing.
                if (manager != null && manager.loadActivity != null) {
                    manager.destroy(manager.loadActivity);
                }
            }
        };
    }

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public synchronized void loadAd(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (AppConfigHolder.getInstance().splashEnabled) {
            // A load already running or finished blocks another until destroy clears splashAd.
            if (this.splashAd != null) {
                return;
            }
            CardConfig splashCard = AppConfigHolder.getInstance().splashCard;
            // The reference comparison adds the listener once per card object.
            if (splashCard != null && splashCard != listenedCard) {
                listenedCard = splashCard;
                splashCard.addListener(createSplashListener());
            }
            this.loadActivity = activity;
            this.splashAd = new SplashAd();
            this.splashAd.load(activity, splashCard);
            this.loadTime = System.currentTimeMillis();
        }
    }

    public boolean showAd(Activity activity, ViewGroup viewGroup) {
        if (!AppConfigHolder.getInstance().splashEnabled) {
            return false;
        }
        try {
            // A preloaded ad replaces the current one.
            if (this.preloadedView != null) {
                if (this.splashAd != null) {
                    this.splashAd.destroy(activity);
                    this.splashAd = null;
                }
                this.splashAd = this.preloadedAd;
                this.preloadedAd = null;
                this.adView = this.preloadedView;
                this.preloadedView = null;
                this.shownTime = System.currentTimeMillis();
            }
            if (this.adView != null) {
                // shownTime keeps the first display time, so showing the same view again does not
                // reset it.
                if (!this.viewShown) {
                    this.shownTime = System.currentTimeMillis();
                }
                this.viewShown = true;
                viewGroup.removeAllViews();
                // A view may have only one parent, so its previous container is emptied first; a
                // parent that is not a ViewGroup throws ClassCastException, which lands in the
                // catch and gives false.
                ViewGroup parent = (ViewGroup) this.adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                viewGroup.addView(this.adView);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
