/*
 * Prefers vendor intents over the base results. The battery result tries tertiary entry 2 before
 * entry 1, and the unsupported result tries primary entry 1, each attached with a code equal to
 * its index.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import permission.GuideParams;
import permission.IntentTable;

public class PowerSavingProvider extends BaseAutoStartProvider {
    public PowerSavingProvider(IntentTable host) {
        super(host);
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            // Entry 2 is checked first, so it wins when both resolve. Any lookup that throws falls
            // back to the base battery result.
            Intent intent = getTertiaryIntent(2);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 2);
            }
            intent = getTertiaryIntent(1);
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
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
