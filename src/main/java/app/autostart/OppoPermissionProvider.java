/*
 * Selects the battery and unsupported results by a providerType string given at construction. A
 * recognised type either returns the base result or has fillOppoResult rewrite it with a fixed
 * code. A rewritten result opens the general Settings screen and, when the IntentTable holds an
 * entry under that code, passes it to setIntent. An unrecognised type yields null from both
 * methods.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Map;

import permission.GuideParams;
import permission.IntentTable;

public class OppoPermissionProvider extends BaseAutoStartProvider implements PermissionProvider {

    private final String providerType;

    public OppoPermissionProvider(IntentTable host, String type) {
        super(host);
        providerType = type;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams verifyResponse = null;
        Map<Integer, Intent> tertiaryIntents = host.tertiaryIntents;
        // Only this type rewrites the battery result, with code 3 and package name oppo_a11. The
        // other three listed types return the base battery result unchanged.
        if ("全部下载".equals(providerType)) {
            GuideParams result = super.getBatteryResult(context);
            fillOppoResult(result, tertiaryIntents, "oppo_a11", 3);
            verifyResponse = result;
        } else if ("只有电池优化".equals(providerType) || "电池优化+下载自启".equals(providerType) || "电池优化+直跳自启".equals(providerType)) {
            GuideParams result = super.getBatteryResult(context);
            verifyResponse = result;
        }
        return verifyResponse;
    }

    @Override
    public GuideParams getUnsupportedResult(Context context) {
        GuideParams verifyResponse = null;
        Map<Integer, Intent> primaryIntents = host.primaryIntents;
        // These three types use code 4 with package name oppo_a11. The remaining recognised type
        // uses code 1 with no package name.
        if ("全部下载".equals(providerType) || "只有自启".equals(providerType) || "电池优化+下载自启".equals(providerType)) {
            GuideParams result = super.getUnsupportedResult(context);
            fillOppoResult(result, primaryIntents, "oppo_a11", 4);
            verifyResponse = result;
        } else if ("电池优化+直跳自启".equals(providerType)) {
            GuideParams result = super.getUnsupportedResult(context);
            fillOppoResult(result, primaryIntents, null, 1);
            verifyResponse = result;
        }
        return verifyResponse;
    }

    /**
     * Replaces the base intent with general Settings, flagged CLEAR_TOP and NEW_TASK. The code
     * doubles as the map key: code 4 looks up entry 4, and a missing entry leaves only the
     * Settings intent.
     */
    private void fillOppoResult(GuideParams result, Map<Integer, Intent> intentMap, String packageName, int code) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.intent = intent;
        result.code = code;
        Intent autoStartIntent = intentMap.get(Integer.valueOf(code));
        if (autoStartIntent != null) {
            result.setIntent(autoStartIntent, packageName);
        }
    }
}
