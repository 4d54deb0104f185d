/*
 * Reports whether the system exempts this app's package from battery optimization, and returns
 * false when no PowerManager service is available.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import android.content.Context;
import android.os.PowerManager;

public class PowerUtils {
    public static boolean isBatteryOptimizationIgnored(Context context) {
        String packageName = context.getPackageName();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return (powerManager != null && powerManager.isIgnoringBatteryOptimizations(packageName));
    }
}
