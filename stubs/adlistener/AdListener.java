// Stand-in for the ad SDK's base ad callback (ad SDK not served); every ad type's listener extends it.
package adlistener;

import android.content.Context;

import admodel.AdError;
import admodel.AdInfo;

public interface AdListener {
    void onAdClicked(Context context, AdInfo adInfo);

    void onAdLoadFailed(AdError error);
}
