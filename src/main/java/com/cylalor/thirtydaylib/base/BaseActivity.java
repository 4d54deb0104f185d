/*
 * Base activity that subclasses extend to get a shared lifecycle and ad handling. In onCreate it
 * reads the page name, sets the layout if one is given and binds an optional toolbar, then calls
 * initViews, initData and initEvents in that order. It also registers with EventBus so that a
 * FinishAllEvent closes every live instance. Each onResume calls loadAds, which builds one
 * AdController for the ad_content container and keeps it paused, resumed and destroyed along with
 * the activity. An isStopped flag, set once the instance state is saved or the activity stops,
 * makes back presses and key downs be dropped.
 */
package com.cylalor.thirtydaylib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zj.lib.tts.TtsManager;
import com.cylalor.thirtydaylib.R;
import com.obrobex.firebase_analytics.AnalyticsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityUtils;

import unnamed.AdManager;
import config.AppConfig;
import unnamed.AdConfig;
import unnamed.AdListenerWrapper;
import unnamed.AdError;
import unnamed.DeviceUtils;
import unnamed.AdController;
import unnamed.FinishAllEvent;
import unnamed.AdCallback;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Looked up again on every loadAds call; it stays null when the layout has no ad_content view,
     * and then no ad is set up.
     */
    public LinearLayout adContainer;
    protected Toolbar toolbar;
    /**
     * Created once by loadAds and reused on later resumes; removeAds and onDestroy destroy it and
     * set it to null, so the next loadAds builds a new one.
     */
    protected AdController adController;
    /**
     * True from onSaveInstanceState or onStop until the next onStart or onResume; while it is set,
     * back presses and key downs are swallowed.
     */
    private boolean isStopped;
    public StringBuffer logBuffer = new StringBuffer();

    /**
     * Creation time in milliseconds; onResume sets it back to 0 after writing logBuffer, so the
     * log is written at most once per creation.
     */
    public long startTime = 0;
    protected String pageName = "";
    /**
     * 是否处于resumed状态
     */
    public boolean isResumed = false;

    /**
     * 统一获取pagename
     */
    public abstract String getPageName();

    public abstract int getLayoutId();

    public abstract void initEvents();

    public abstract void initViews();

    public abstract void initData();


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super is called, so all resources the activity loads go
        // through the wrapped context.
        newBase = DeviceUtils.wrapContext(newBase);
        super.attachBaseContext(newBase);

    }

    @Override
    public void onBackPressed() {
        if (!isStopped) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, so getPageName must not depend on
        // views; a null result is stored as "".
        pageName = getPageName();
        if (pageName == null) {
            pageName = "";
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // A layout id of 0 means the subclass sets its own content view.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Views are built before data and events, so initData and initEvents can use the views
        // that initViews found.
        this.initViews();
        this.initData();
        this.initEvents();

        isStopped = false;
        // Registered after init; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        if (adController != null) {
            adController.destroy(this);
            adController = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAllEvent event) {
        // Only FINISH_ALL is handled; any other type leaves the activity open.
        switch (event.type) {
            case FINISH_ALL:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isStopped) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the key, so nothing below this activity sees it while stopped.
        return true;
    }

    @Override
    protected void onPause() {
        if (adController != null) {
            adController.pause();
        }
        super.onPause();
        isResumed = false;

    }

    @Override
    protected void onResume() {
        // loadAds runs before the controller is resumed, so a controller created on the first
        // resume is resumed straight away.
        loadAds();
        if (adController != null) {
            adController.resume();
        }
        super.onResume();
        isResumed = true;
        isStopped = false;
        // Example: a resume 5000 ms after creation writes logBuffer and sets startTime to 0; a
        // resume at 1000 ms writes nothing, and a later resume past 3000 ms writes it.
        if (startTime > 0) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 3000) {
                startTime = 0;
                Log.e("GA", logBuffer.toString());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Build.VERSION.SDK_INT >= 11) {
            isStopped = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // 集成Firebase统计
        try {
            // The screen is logged by the runtime simple class name; Error is caught as well, so
            // an analytics failure cannot stop onStart.
            AnalyticsHelper.logScreen(this, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }


    /**
     * This also resets the click counter, so the next loadAds starts counting from zero with a new
     * controller.
     */
    public void removeAds() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (adController != null) {
            adController.destroy(this);
            adController = null;
        }
        adCounter = 0;
    }

    /**
     * Ad clicks since the last ad load or removal; only changed inside the ad callback and
     * removeAds.
     */
    private int adCounter;

    public void loadAds() {
        // The checks run in order (ad-free, ads enabled in config, TTS ready, container present);
        // the first failing check returns and leaves any existing controller untouched.
        if (ActivityUtils.isAdFree(this)) {
            return;
        }
        if (!AppConfig.getInstance(getApplicationContext()).showAds) {
            return;
        }
        // Until TTS is ready no ad is set up; the next onResume tries again.
        if (!TtsManager.getInstance().isReady(this)) {
            return;
        }
        adContainer = findViewById(R.id.ad_content);
        if (adContainer == null)
            return;
        if (adController == null) {
            AdCallback callback = new AdCallback() {
                @Override
                public void onAdClicked(Context context) {
                    // With the click limit off, clicks are never counted and ads are never removed
                    // by clicking.
                    if (!AdConfig.clickLimitEnabled) return;
                    adCounter++;
                    // 点击两次后移除广告
                    if (adCounter >= 2) {
                        if (context instanceof Activity) {
                            removeAds();
                        }
                        adCounter = 0;
                    }
                }

                @Override
                public void onAdFailed(Context context, AdError error) {

                }

                @Override
                public void onAdLoaded(Context context, View view) {
                    // A new ad view replaces whatever the container held and resets the click
                    // count for that ad.
                    if (view != null) {
                        adCounter = 0;
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                }
            };
            // The same wrapper goes to both AdManager.configure and the controller, so both report
            // to this callback.
            AdListenerWrapper listenerWrapper = new AdListenerWrapper(callback);
            AdManager.configure(this, listenerWrapper);
            adController = new AdController(this, listenerWrapper, AdConfig.clickLimitEnabled);
        }
    }

}
