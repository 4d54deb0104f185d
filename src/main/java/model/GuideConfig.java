package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the permission guide page is given through its setParams script call: the app's name and
 * the guide texts in a language, for this app's package and version, over an optional base config.
 */
public class GuideConfig {
    private final JSONObject json;

    private GuideConfig(JSONObject json) {
        this.json = json;
    }

    public static GuideConfigBuilder newBuilder() {
        return new GuideConfigBuilder();
    }

    public String toJsonString() {
        return json.toString();
    }

    public static class GuideConfigBuilder {
        private final JSONObject json = new JSONObject();

        public void setAppName(String appName) {
            put("appName", appName);
        }

        public void setContents(String contents, String language, String packageName, int versionCode) {
            put("contents", contents);
            put("language", language);
            put("packageName", packageName);
            put("versionCode", versionCode);
        }

        /** Keys of the base config that this builder has not set. */
        public void setBaseConfig(GuideConfig base) {
            java.util.Iterator<String> keys = base.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.has(key)) put(key, base.json.opt(key));
            }
        }

        public GuideConfig build() {
            return new GuideConfig(json);
        }

        private void put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
