/*
 * Base activity that wraps its context in the locale stored in the AppConfigHolder singleton and
 * runs one banner ad through the lifecycle. attachBaseContext applies the locale first, and
 * onStart logs a page view named by getScreenName. onResume calls initAds, which builds and loads
 * the banner once; onPause and onResume then pause and resume it, and onDestroy tears it down
 * through the holder.
 */
package com.obrobex.customplan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads2.BannerAdHolder;
import app.analytics.Events;
import config.AppConfigHolder;
import ads.BannerAd;

import java.util.Locale;

public class BaseLocaleActivity extends AppCompatActivity {
    // Returns a context whose resources use the given locale; on failure the original context is returned.
    public static Context withLocale(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
            resources = context.getResources();
            // An exception thrown here comes after context has already been replaced, so the catch
            // returns the derived context; only a failure before createConfigurationContext
            // returns the one passed in.
            resources.updateConfiguration(configuration, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is read on each attach, so it must be set through PlanUtils.applyPlanSettings
        // before the activity starts; later changes reach only activities attached afterwards.
        newBase = withLocale(newBase, AppConfigHolder.getInstance().locale);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            adManager.destroy(this, adPresenter, adContainer);
            adPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adPresenter != null) {
            adPresenter.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, but initAds builds the banner only while adPresenter is null, so
        // later resumes just resume the existing one.
        initAds();
        if (adPresenter != null) {
            adPresenter.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Events.logPageView(this, getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    protected String getScreenName() {
        return getClass().getSimpleName();
    }


    public LinearLayout adContainer;
    protected BannerAdHolder adManager;
    protected BannerAd adPresenter;

    public void initAds() {
        // A banner is loaded only when the holder's showTimer flag is true and the layout has a
        // view with ViewIds.adContainerId; otherwise no presenter or holder is created.
        if (!AppConfigHolder.getInstance().showTimer)
            return;
        adContainer = findViewById(ViewIds.adContainerId);
        if (adContainer == null)
            return;
        if (adPresenter == null) {
            adPresenter = new BannerAd();
            adManager = new BannerAdHolder();
            adManager.loadBannerAndShow(this, adPresenter, AppConfigHolder.getInstance().interstitialConfig, adContainer);
        }
    }

}
