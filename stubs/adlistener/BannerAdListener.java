// Stand-in for the ad SDK's banner callback (ad SDK not served).
package adlistener;

import android.content.Context;
import android.view.View;

import admodel.AdInfo;

public interface BannerAdListener extends AdListener {
    void onAdLoaded(Context context, View view, AdInfo adInfo);

    void onAdClosed();
}
