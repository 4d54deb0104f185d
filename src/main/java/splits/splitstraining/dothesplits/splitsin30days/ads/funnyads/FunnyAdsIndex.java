/*
 * Builds an ad load request that passes each loaded ad view to the inherited listener, and offers
 * no backup request.
 */
package splits.splitstraining.dothesplits.splitsin30days.ads.funnyads;

import android.content.Context;
import android.view.View;

import adconfig.AdRequestHelper;
import adlistener.AdLoadListener;
import admodel.AdErrorInfo;
import admodel.AdInfo;
import adrequest.AdLoadRequest;

public class FunnyAdsIndex extends BaseFunnyAds {

    public FunnyAdsIndex(Context context) {
        this.context = context;
    }

    @Override
    public AdLoadRequest createAd() {
        AdLoadRequest ad = new AdLoadRequest(new AdLoadListener() {

            @Override
            public void onAdLoaded(Context context, View view, AdInfo adInfo) {
                // With no listener set, a loaded view is silently dropped.
                if (listener != null) {
                    listener.onAdViewReady(view);
                }
            }

            // Clicks and failures are ignored, so the listener hears only about successful loads.
            @Override
            public void onAdClicked(Context context, AdInfo adInfo) {

            }

            @Override
            public void onAdFailed(AdErrorInfo errorInfo) {

            }


        });
        return AdRequestHelper.prepare(context, ad);
    }

    @Override
    public AdLoadRequest createBackupAd() {
        // Callers get null here, meaning no fallback request exists.
        return null;
    }
}
