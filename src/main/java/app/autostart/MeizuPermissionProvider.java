/*
 * Prefers vendor intents from the IntentTable for the overlay, battery and unsupported results.
 * Two of them pass this app's package name to the target screen as a packageName extra. When no
 * table entry resolves, or a lookup throws, the base provider's result is returned.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import permission.GuideParams;
import permission.IntentTable;

public class MeizuPermissionProvider extends BaseAutoStartProvider {
    public MeizuPermissionProvider(IntentTable host) {
        super(host);
    }

    @Override
    public GuideParams getOverlayResult(Context context) {
        GuideParams result = super.getOverlayResult(context);
        try {
            // Secondary entry 1 replaces the standard overlay result with code 1. Unlike
            // buildResult, this path adds NEW_TASK unconditionally.
            Intent intent = getSecondaryIntent(1);
            if (canResolve(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(0);
                intent.putExtra("packageName", context.getPackageName());
                result.code = 1;
                result.intent = intent;
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Intent intent = result.intent;
        return result;
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            Intent intent = getTertiaryIntent(1);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 1);
            }
            // Falls back to tertiary entry 2, which also receives the package name before
            // buildResult sets code 2.
            intent = getTertiaryIntent(2);
            if (canResolve(context, intent)) {
                intent.addFlags(0);
                intent.putExtra("packageName", context.getPackageName());
                return buildResult(result, intent, intent, 2);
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
