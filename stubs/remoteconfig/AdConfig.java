// Stand-in for the remote ad config (Firebase Remote Config, not served): nothing is fetched, so every key reads its default.
package remoteconfig;

import android.content.Context;

public class AdConfig {
    private AdConfig() {
    }

    /** The whole ad config as JSON; "" when no remote config was fetched. */
    public static String getConfigJson(Context context) {
        return "";
    }

    public static String getString(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
