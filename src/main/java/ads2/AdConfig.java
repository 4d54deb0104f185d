/*
 * Holds global ad switches, per-format JSON source configs and index-aligned tables of network
 * names, id patterns and on/off flags, and turns those configs into ad sources on a CardConfig.
 * Each add* method appends the sources AdSources builds for one format to the given CardConfig and
 * returns that same object, so a manager can pass the result straight to an ad's load call. The
 * native JSON feeds native, banner, adaptive, interstitial and default sources. The reward JSON
 * feeds reward, offer and rewarded-interstitial sources, and the video JSON feeds video sources.
 * Before use, each JSON maps the literal "[]" to an empty string.
 */
package ads2;

import adsource.AdSources;
import config.AppConfig;
import adrequest.CardConfig;
import app.datetime.AppPreferences;
import app.ids.ResourceIdsUpper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AdConfig {
    /**
     * Both flags are computed once, when the class initialises; a later change in ad-free state
     * does not reach them unless something assigns them again.
     */
    public static boolean showNativeAds = !AppConfig.isAdFree();
    public static boolean showVideoAds = !AppConfig.isAdFree();

    public static String bannerConfigJson = "[]";

    /**
     * Marks this device as an ad test device (set from the debug tools); the splash then registers
     * it with the ad SDK's request configuration.
     */
    public static boolean testMode = false;

    /**
     * Entry i of a format's names, ids and enabled arrays describes the same network, so the three
     * arrays must keep the same length and order: five entries here, seven for native.
     */
    public static final String[] rewardNetworkNames = {"Admob", "AdManager", "VK", "Inmobi", "Pangle"};

    /**
     * Each entry is one string holding a comma-separated list of quoted id patterns for the
     * network at the same index in rewardNetworkNames.
     */
    public static final String[] rewardNetworkIds = {
            "\"a-n-h\", \"a-n-m\", \"a-n-r\"",
            "\"am-n-h\", \"am-n-m\", \"am-n-r\"",
            "\"vk\"",
            "\"in-n\"",
            "\"pg-n\""
    };

    /**
     * Mutable per-network switches, all off at start; indexes follow rewardNetworkNames.
     */
    public static boolean[] rewardNetworkEnabled = {
            false, false, false, false, false
    };

    public static String nativeConfigJson = "[]";

    public static final String[] nativeNetworkNames = {
            "Admob Native",
            "Admob Adaptive",
            "AdManager Native",
            "AdManager Adaptive",
            "VK",
            "Inmobi",
            "Pangle"
    };

    public static final String[] nativeNetworkIds = {
            "\"a-n-h\", \"a-n-m\", \"a-n-r\"",
            "\"a-b-h\", \"a-b-m\", \"a-b-r\"",
            "\"am-n-h\", \"am-n-m\", \"am-n-r\"",
            "\"am-b-h\", \"am-b-m\", \"am-b-r\"",
            "\"vk\",\"vk-b\",\"vk-nb-\",\"vk-nbn\",\"vk-b-\"",
            "\"in-b\",\"in-n\"",
            "\"pg-b\",\"pg-n\""
    };

    public static boolean[] nativeNetworkEnabled = {
            false, false, false, false, false, false, false
    };

    public static String rewardConfigJson = "[]";

    public static final String[] interstitialNetworkNames = {"Admob", "AdManager", "VK", "Inmobi", "Pangle"};

    public static final String[] interstitialNetworkIds = {
            "\"a-i-h\", \"a-i-m\", \"a-i-r\"",
            "\"am-i-h\", \"am-i-m\", \"am-i-r\"",
            "\"vk\"",
            "\"in-i\"",
            "\"pg-i\""
    };

    public static boolean[] interstitialNetworkEnabled = {
            false, false, false, false, false
    };

    public static String videoConfigJson = "[]";

    public static final String[] videoNetworkNames = {"Admob", "AdManager", "VK", "Inmobi", "Pangle"};

    public static final String[] videoNetworkIds = {
            "\"a-v-h\", \"a-v-m\", \"a-v-r\"",
            "\"am-v-h\", \"am-v-m\", \"am-v-r\"",
            "\"vk\"",
            "\"in-v\"",
            "\"pg-v\""
    };

    public static boolean[] videoNetworkEnabled = {
            false, false, false, false, false
    };

    /**
     * Treats the literal "[]" as no config: "[]" yields "", while any other value, such as a
     * one-element array, goes to AdSources unchanged.
     */
    private static String getNativeConfig() {
        return TextUtils.equals(nativeConfigJson, "[]") ? "" : nativeConfigJson;
    }

    public static CardConfig addRewardAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.rewardSources(context, getRewardConfig()));
        return cardConfig;
    }

    public static CardConfig addVideoAds(Context context, CardConfig cardConfig) {
        // When video ads are on and the SKIP_VIDEO_AD preference is true, the stored video config
        // is replaced by a fixed one-entry list. Otherwise, including whenever showVideoAds is
        // false, getVideoConfig is used.
        if (showVideoAds && AppPreferences.getBoolean2(context, "SKIP_VIDEO_AD", false)) {
            cardConfig.addAll(AdSources.videoSources(context, "[\"error\"]"));
        } else {
            cardConfig.addAll(AdSources.videoSources(context, getVideoConfig()));
        }
        return cardConfig;
    }

    /**
     * Same "[]"-to-empty mapping as getNativeConfig, applied to the reward JSON.
     */
    private static String getRewardConfig() {
        return TextUtils.equals(rewardConfigJson, "[]") ? "" : rewardConfigJson;
    }

    public static CardConfig addNativeAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.nativeSources(context, ResourceIdsUpper.nativeAdLayout, getNativeConfig()));
        return cardConfig;
    }

    public static CardConfig addBannerAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.bannerSources(context, ResourceIdsUpper.bannerAdLayout, getNativeConfig()));
        return cardConfig;
    }

    /**
     * paramInt selects the format: 1 gives interstitial sources, 2 gives adaptive sources, and any
     * other value, such as 0 or a negative, gives the default sources. All three build from the
     * native config.
     */
    public static CardConfig addAds(Context context, CardConfig cardConfig, int paramInt) {
        if (paramInt == 1)
            return addInterstitialAds(context, cardConfig);
        if (paramInt == 2)
            return addAdaptiveAds(context, cardConfig);
        cardConfig.addAll(AdSources.defaultSources(context, ResourceIdsUpper.defaultAdLayout, getNativeConfig()));
        return cardConfig;
    }

    private static CardConfig addAdaptiveAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.adaptiveSources(context, ResourceIdsUpper.bannerAdLayout, getNativeConfig()));
        return cardConfig;
    }

    private static CardConfig addInterstitialAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.interstitialSources(context, ResourceIdsUpper.bannerAdLayout, getNativeConfig()));
        return cardConfig;
    }

    /**
     * Offer sources are built from the reward config; there is no separate offer JSON.
     */
    public static CardConfig addOfferAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.offerSources(context, getRewardConfig()));
        return cardConfig;
    }

    public static SharedPreferences getPrefs(Context context) {
        // The "Global" file is also written by recordAdError.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static CardConfig addRewardedInterstitialAds(Context context, CardConfig cardConfig) {
        cardConfig.addAll(AdSources.rewardedInterstitialSources(context, getRewardConfig(), true));
        return cardConfig;
    }

    /**
     * Same "[]"-to-empty mapping, applied to the video JSON.
     */
    private static String getVideoConfig() {
        return TextUtils.equals(videoConfigJson, "[]") ? "" : videoConfigJson;
    }

    /**
     * Stores error code 1 with the current time; commit() writes to disk at once, as the crash
     * handler that calls this ends the process right after.
     */
    public static void recordAdError(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("ad_error_code", 1);
        editor.putLong("ad_error_time", System.currentTimeMillis());
        editor.commit();
    }
}
