/*
 * Overrides the battery and unsupported results to prefer vendor intents from the IntentTable. It
 * falls back to the base results when an intent cannot be resolved or a lookup throws.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import permission.GuideParams;
import permission.IntentTable;

public class ChainedIntentProvider extends BaseAutoStartProvider {
    public ChainedIntentProvider(IntentTable host) {
        super(host);
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            Intent intent = super.getTertiaryIntent(1);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public GuideParams getUnsupportedResult(Context context) {
        GuideParams result = super.getUnsupportedResult(context);
        try {
            Intent intent = getPrimaryIntent(1);
            // Needs both primary entries 1 and 2 to resolve, but attaches only entry 1, with code
            // 1. Entry 2 is read from the map directly, so a null host throws here and is caught
            // below.
            if (canResolve(context, intent) && canResolve(context, host.primaryIntents.get(2))) {
                return buildResult(result, intent, intent, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
