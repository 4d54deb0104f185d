// Stand-in for the ad SDK's source factory (ad SDK not served): turns a JSON array of network ids into the source list of a request.
package adsource;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class AdSources {
    private AdSources() {
    }

    /** An empty or malformed config gives no sources. */
    private static List<String> parse(String configJson) {
        List<String> list = new ArrayList<>();
        if (configJson == null || configJson.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(configJson);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> rewardSources(Context context, String configJson) {
        return parse(configJson);
    }

    public static List<String> videoSources(Context context, String configJson) {
        return parse(configJson);
    }

    public static List<String> offerSources(Context context, String configJson) {
        return parse(configJson);
    }

    public static List<String> rewardedInterstitialSources(Context context, String configJson, boolean fullScreen) {
        return parse(configJson);
    }

    public static List<String> nativeSources(Context context, int layoutId, String configJson) {
        return parse(configJson);
    }

    public static List<String> bannerSources(Context context, int layoutId, String configJson) {
        return parse(configJson);
    }

    public static List<String> adaptiveSources(Context context, int layoutId, String configJson) {
        return parse(configJson);
    }

    public static List<String> interstitialSources(Context context, int layoutId, String configJson) {
        return parse(configJson);
    }

    public static List<String> defaultSources(Context context, int layoutId, String configJson) {
        return parse(configJson);
    }
}
