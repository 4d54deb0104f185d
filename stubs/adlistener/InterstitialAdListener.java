// Stand-in for the ad SDK's full-screen ad callback (ad SDK not served).
package adlistener;

import android.content.Context;

import admodel.AdInfo;

public interface InterstitialAdListener extends AdListener {
    void onAdLoaded(Context context, AdInfo adInfo);

    void onAdClosed(Context context);
}
