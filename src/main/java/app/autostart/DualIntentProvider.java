/*
 * Each override needs two table entries to resolve before it attaches the first of them with code
 * 1. Otherwise the base battery or unsupported result is returned, including when a lookup throws.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import permission.GuideParams;
import permission.IntentTable;

public class DualIntentProvider extends BaseAutoStartProvider {
    public DualIntentProvider(IntentTable host) {
        super(host);
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            Intent intent = getTertiaryIntent(1);
            // Tertiary entry 2 only has to resolve; tertiary entry 1 is the one attached.
            if (canResolve(context, intent) && canResolve(context, getTertiaryIntent(2))) {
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
            if (canResolve(context, intent) && canResolve(context, getPrimaryIntent(2))) {
                return buildResult(result, intent, intent, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
