/*
 * Reads the optional settings object from a JSON response and copies its hasAdditionalAds flag
 * onto a ContentHolder.
 */
package app.ads;

import org.json.JSONObject;

public class SettingsParser {
    public SettingsParser() {
        super();
    }

    public static SettingsParser create() {
        return new SettingsParser();
    }

    public void applySettings(JSONObject response, ContentHolder holder) {
        final JSONObject jo = response.optJSONObject("settings");
        // A missing or non-object settings entry leaves the holder untouched.
        if (jo != null) {
            applyHasAdditionalAds(jo, holder);
        }
    }

    public final void applyHasAdditionalAds(JSONObject response, ContentHolder holder) {
        boolean hasEnabled = holder.isEnabled();
        // Using the current value as the default means an absent or unparsable key keeps the
        // holder's state.
        hasEnabled = response.optBoolean("hasAdditionalAds", hasEnabled);
        holder.setEnabled(hasEnabled);
    }
}
