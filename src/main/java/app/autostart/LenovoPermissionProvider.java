/*
 * Offers vendor intents only when the default launcher is one of two specific packages. The
 * battery result prefers tertiary entry 1, and the unsupported result tries primary entries 1 and
 * then 2. Each uses a code equal to its index and falls back to the base results.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.guide.NetworkUtils;

import permission.GuideParams;
import permission.IntentTable;

public class LenovoPermissionProvider extends BaseAutoStartProvider {

    public LenovoPermissionProvider(IntentTable host) {
        super(host);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Any other launcher, or none reported, makes the provider unavailable.
        String defaultLauncher = NetworkUtils.getDefaultLauncher(context);
        return TextUtils.equals(defaultLauncher, "com.lenovo.launcher") ||
                TextUtils.equals(defaultLauncher, "com.lenovo.security");
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            Intent intent = getTertiaryIntent(1);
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
            intent = getPrimaryIntent(2);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
