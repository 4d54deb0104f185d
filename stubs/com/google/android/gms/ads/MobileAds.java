// Stand-in for Google Mobile Ads (play-services-ads, not served): keeps the request configuration; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** The ad inspector needs the real SDK; the stand-in reports that it is unavailable. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available", "MobileAds"));
    }
}
