/*
 * Base fragment with the same event and banner-ad plumbing as BaseActivity. onCreate registers a
 * WeakEventObserver with the app EventBus, onCreateView delegates to createView, and
 * onActivityCreated runs initData and then initListeners. This class never calls loadAds itself,
 * so subclasses must call it once their view exists. After that, onPause, onResume and onDestroy
 * pause, resume and release the banner.
 */
package app.mvi;

import events.EventBus;
import events.EventObserver;
import events.WeakEventObserver;

import app.ids.ViewIds;

import ads2.AdConfig;
import ads2.BannerAdHolder;

import adrequest.CardConfig;

import share.ShareHelper;

import ads.BannerAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;

public abstract class BaseFragment extends Fragment implements EventObserver {

    protected LinearLayout adContainer;
    protected BannerAd adHelper;
    protected BannerAdHolder adLoader;
    private WeakEventObserver eventReceiver;

    public BaseFragment() {
    }

    /**
     * savedInstanceState is not forwarded, so subclasses that need it must read it elsewhere.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);
    public abstract void initData();

    @Override public String[] getEvents() {
        return new String[0];
    }

    public abstract void initListeners();

    /**
     * True when isAdded() is false or getActivity() returns null. The same test guards loadAds.
     */
    public boolean isNotAttached() {
        return !this.isAdded() || getActivity() == null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views from createView already exist when initData and
        // initListeners use them.
        initData();

        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh wrapper is made each time onCreate runs. onDestroy unregisters only the latest one.
        this.eventReceiver = new WeakEventObserver(this);
        EventBus.getInstance().register(this.eventReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is released before the app bus unregisters, and both come after super.onDestroy.
        releaseAds();
        EventBus.getInstance().unregister(this.eventReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resume();
        }
    }

    @Override
    public void onEvent(final String event, final Object... args) {

    }

    protected void releaseAds() {
        // adLoader.destroy needs the activity, so when getActivity() is null nothing is destroyed
        // here and adHelper stays set.
        if (getActivity() == null) {
            return;
        }

        if (adLoader != null) {
            adLoader.destroy(getActivity(), adHelper, adContainer);
            // adLoader is kept, but the null adHelper lets a later loadAds create a new banner.
            adHelper = null;
        }
    }

    protected final View findViewInRoot(final int resId) {
        // Returns null while getView() returns null.
        if (getView() != null) {
            return getView().findViewById(resId);
        }
        return null;
    }

    public void loadAds() {
        // Each check returns quietly, in this order: not attached, hasMissingProducts true,
        // ShareHelper.enabled false, or no ViewIds.adLayout view in the root.
        if (getActivity() == null || !this.isAdded()) {
            return;
        }

        if(PurchaseHelper.hasMissingProducts(getActivity()))return;

        ShareHelper shareHelper= ShareHelper.getInstance(getActivity());
        if(!shareHelper.enabled)return;


        // The cast throws ClassCastException if the view with this id is not a LinearLayout.
        adContainer = (LinearLayout) findViewInRoot(ViewIds.adLayout);
        if (adContainer == null) {
            return;
        }

        // Only the first call that passes every check creates the banner; later calls just refresh
        // adContainer.
        if (adHelper == null) {
            adHelper = new BannerAd();

            adLoader = new BannerAdHolder();
            adLoader.loadBannerAndShow(getActivity(), adHelper, AdConfig.addBannerAds(getContext(), new CardConfig()), adContainer);
        }
    }
}
