/*
 * Base activity that gives every screen the same startup order, locale wrapping, event-bus wiring
 * and banner-ad handling. onCreate builds the view through the abstract hooks and registers with
 * both the greenrobot bus and the app EventBus; onDestroy releases the ad and undoes both
 * registrations. The stopped flag becomes true at onSaveInstanceState or onStop and false at
 * onCreate, onStart or onResume, and back and key presses are swallowed while it is true. Each
 * onResume calls loadAds, and the banner is paused, resumed and destroyed along with the activity.
 */
package app.mvi;

import events.EventBus;
import events.EventObserver;
import events.WeakEventObserver;

import app.analytics.Events;
import app.ids.ViewIds;
import app.language.LocaleHelper;

import ads2.AdConfig;
import ads2.BannerAdHolder;

import adrequest.CardConfig;

import share.ShareHelper;

import ads.BannerAd;

import org.greenrobot.eventbus.Subscribe;

import navigation.NavigationEvent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.ThreadMode;

import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;

public abstract class BaseActivity extends AppCompatActivity implements EventObserver {

    /**
     * Static and shared by every subclass: whichever instance ran onCreate or onDestroy last sets
     * its value.
     */
    public static boolean sAlive;

    public LinearLayout adContainer;
    /**
     * Set to false in onCreate when the default display is at most 320 pixels wide; for example,
     * 320 gives false and 480 keeps true.
     */
    public boolean largeScreen = true;
    /**
     * Written once to Log.e under tag "GA" by the first onResume that comes more than 3000 ms
     * after onCreate.
     */
    public StringBuffer gaLog = new StringBuffer();
    public long startTime = 0L;
    protected BannerAd adHelper;
    protected BannerAdHolder adLoader;
    protected Toolbar toolbar;
    protected String screenName = "";
    public boolean resumed = false;
    private WeakEventObserver eventReceiver;
    private boolean stopped;

    public BaseActivity() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleHelper.wrapContext.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override public String[] getEvents() {
        return new String[0];
    }

    public abstract View createContentView();
    public abstract String getScreenName();
    public abstract void initData();
    public abstract void initView();

    @Override
    public void onBackPressed() {
        // Back presses are ignored once the instance state has been saved.
        if (!stopped) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view exists, so getScreenName must not rely on
        // either; null is stored as "".
        screenName = getScreenName();
        if (screenName == null) screenName = "";
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The content view is set before the toolbar lookup so findViewById can find
        // ViewIds.toolbar; if it is absent, no support action bar is set.
        setContentView(createContentView());
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final Display display = getWindowManager().getDefaultDisplay();
        if (display.getWidth() <= 320) {
            largeScreen = false;
        }
        // Subclasses can rely on this order: views from initView exist in onPreInit, and onPreInit
        // receives the saved state, which is null on first creation.
        initView();
        onPreInit(savedInstanceState);
        initData();
        initListeners();
        stopped = false;
        // Registration needs at least one @Subscribe method, and onEventMainThread provides it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        sAlive = true;
        // The wrapper is kept in a field so onDestroy can unregister the same instance.
        this.eventReceiver = new WeakEventObserver(this);
        EventBus.getInstance().register(this.eventReceiver);
    }

    @Override
    protected void onDestroy() {

        // adHelper is set to null so that clearAds and onPause/onResume skip the destroyed ad.
        if (adLoader != null) {
            adLoader.destroy(this, adHelper, adContainer);
            adHelper = null;
        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        sAlive = false;
        super.onDestroy();
        EventBus.getInstance().unregister(this.eventReceiver);
    }

    public abstract void initListeners();

    public void onPreInit(Bundle savedInstanceState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigationEvent event) {
        final NavigationEvent.Action action = event.action;

        // Every live BaseActivity is subscribed, so one FINISH_ALL event finishes all of them; any
        // other action is ignored.
        if (action == NavigationEvent.Action.FINISH_ALL) {
            BaseActivity.this.finish();
        }
    }

    @Override
    public void onEvent(String event, Object... args) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as consumed, so default handling such as back navigation
        // does not run while stopped.
        if (!stopped) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    protected void onPause() {
        if (adHelper != null) {
            adHelper.pause();
        }

        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        // The ad is created only on the first resume that gets past the checks in loadAds; later
        // resumes just resume it until clearAds clears adHelper.
        loadAds();

        if (adHelper != null) {
            adHelper.resume();
        }

        super.onResume();
        resumed = true;
        stopped = false;

        // Example: onCreate at t and onResume at t+2000 logs nothing; a resume at t+5000 logs and
        // sets startTime to 0, so it never logs again.
        if (startTime > 0L) {
            if ((System.currentTimeMillis() - startTime) > 3000) {
                startTime = 0;
                Log.e("GA", gaLog.toString());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        try {
            // Both Exception and Error are caught, so a failure in page-view logging cannot abort
            // onStart.
            Events.logPageView(this, this.getClass().getSimpleName());
        } catch (Exception e) {

            e.printStackTrace();
        } catch (Error e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Destroys the helper directly without adLoader, and the next loadAds builds a fresh banner.
     */
    public void clearAds() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (adHelper != null) {
            adHelper.destroy(this);
            adHelper = null;
        }
    }

    public void loadAds() {
        // No ad is shown if hasMissingProducts returns true, if ShareHelper.enabled is false, or
        // if the layout has no ViewIds.adLayout view.
        if(PurchaseHelper.hasMissingProducts(this))return;

        ShareHelper shareHelper= ShareHelper.getInstance(getApplicationContext());
        if(!shareHelper.enabled)return;

        // The container is looked up again on every call, even when an ad already exists.
        adContainer = findViewById(ViewIds.adLayout);
        if (adContainer == null) {
            return;
        }

        if (adHelper == null) {
            adHelper = new BannerAd();

            adLoader = new BannerAdHolder();
            adLoader.loadBannerAndShow(this, adHelper, AdConfig.addBannerAds(this, new CardConfig()), adContainer);
        }
    }
}
