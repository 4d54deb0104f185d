// Stand-in for the ad SDK's rewarded video callback (ad SDK not served).
package adlistener;

import android.content.Context;

import admodel.AdInfo;

public interface RewardedVideoAdListener extends AdListener {
    void onAdLoaded(Context context, AdInfo adInfo);

    void onAdClosed(Context context);

    void onRewarded(Context context);
}
