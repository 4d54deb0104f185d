/*
 * Chooses permission-guide intents using a version number that getEmuiVersion reads once per
 * instance from a system property. The overlay result falls back through three fixed
 * system-manager activities when the standard overlay screen cannot be resolved. The battery and
 * unsupported results try IntentTable entries in a fixed order, some gated by that version or by
 * isHuaweiMt7, and return the base result when none applies.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.guide.NetworkUtils;

import permission.GuideParams;
import permission.IntentTable;

public class EmuiPermissionProvider extends BaseAutoStartProvider {
    /**
     * Computed when each instance is created. It is 0 when the property lacks the prefix or cannot
     * be parsed.
     */
    private int emuiVersion = getEmuiVersion();

    public EmuiPermissionProvider(IntentTable host) {
        super(host);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Takes the text after the prefix and parses only the part before the first dot. For example,
     * a property of EmotionUI_9.1.0 gives 9, while one without the prefix, or with nothing after
     * it, gives 0.
     */
    public static int getEmuiVersion() {
        int version = 0;
        String emuiString = NetworkUtils.getSystemProperty("ro.build.version.emui");
        String prefix = "EmotionUI_";
        int index = emuiString.indexOf(prefix);
        // The index is moved past the prefix inside the condition, so the bound check tests where
        // parsing starts.
        if (index >= 0 && (index = index + prefix.length()) < emuiString.length()) {
            try {
                float versionF = Float.parseFloat(emuiString.substring(index).split("\\.")[0]);
                version = (int) versionF;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return version;
    }

    @Override
    public GuideParams getOverlayResult(Context context) {
        GuideParams result = super.getOverlayResult(context);
        if (result.intent != null) {
            return result;
        }
        // The three activities are tried in order. The first that resolves is returned with
        // NEW_TASK added, keeping the code from the base overlay result.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (canResolve(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result.intent = intent;
            return result;
        }
        intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        if (canResolve(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result.intent = intent;
            return result;
        }
        intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
        if (canResolve(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result.intent = intent;
        }
        return result;
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = super.getBatteryResult(context);
        try {
            Intent intent = getTertiaryIntent(1);
            // Tertiary entry 1 is used only below version 8; from version 8 on, the base battery
            // result stands.
            if (emuiVersion < 8 && canResolve(context, intent)) {
                return buildResult(result, intent, intent, 1);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    @Override
    public GuideParams getUnsupportedResult(Context context) {
        GuideParams result = super.getUnsupportedResult(context);
        try {
            // Tries primary 7, 6 and 1, then 5 only on version 8, then 2, 3 and 4. The first that
            // passes wins, and each code equals its table index.
            Intent intent = getPrimaryIntent(7);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 7);
            }
            intent = getPrimaryIntent(6);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 6);
            }
            intent = getPrimaryIntent(1);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 1);
            }
            intent = getPrimaryIntent(5);
            if (emuiVersion == 8 && canResolve(context, intent)) {
                return buildResult(result, intent, intent, 5);
            }
            intent = getPrimaryIntent(2);
            // This branch and the last one set the fields directly instead of using buildResult,
            // so NEW_TASK is added whatever PermissionGuide's local setting is. From version 8 on,
            // the intent is also recorded as the default.
            if (emuiVersion >= 4 && canResolve(context, intent) && !isHuaweiMt7()) {
                result.code = 2;
                result.intent = intent;
                if (emuiVersion >= 8) {
                    result.setDefaultIntent(intent);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return result;
            }
            intent = getPrimaryIntent(3);
            if (canResolve(context, intent)) {
                return buildResult(result, intent, intent, 3);
            }
            intent = getPrimaryIntent(4);
            if (canResolve(context, intent)) {
                // On the device isHuaweiMt7 matches, entry 2 is always skipped above, and entry 4
                // becomes the default intent.
                if (isHuaweiMt7()) {
                    result.setDefaultIntent(intent);
                }
                result.code = 4;
                result.intent = intent;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    public static boolean isHuaweiMt7() {
        return "hwmt7".equals(Build.DEVICE);
    }
}
