/*
 * Supplies default permission-guide results built from standard Android settings screens, plus
 * helpers that subclasses use to pick vendor intents from the IntentTable by index. Each result
 * method creates a GuideParams with a fixed code and attaches its intent only when
 * NetworkUtils.canResolve finds a handler, so callers can test the intent for null. fillResult is
 * the shared step subclasses use to put a chosen intent and code into a result.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.guide.NetworkUtils;
import app.guide.PermissionGuide;

import permission.GuideParams;
import permission.IntentTable;

public class BaseAutoStartProvider implements PermissionProvider {

    /**
     * Source of the indexed vendor intents. It is null after the no-argument constructor, and then
     * every intent lookup fails and returns null.
     */
    protected IntentTable host;

    public BaseAutoStartProvider() {
    }

    public BaseAutoStartProvider(IntentTable host) {
        this.host = host;
    }

    @Override
    public GuideParams getOverlayResult(Context context) {
        // Code 0 is kept whether or not an intent is attached.
        GuideParams result = new GuideParams(0);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        if (NetworkUtils.canResolve(context, intent)) {
            result.intent = intent;
        }
        return result;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }


    @Override
    public GuideParams getAppDetailsResult(Context context) {
        // Uses code 3 and the app details settings action with this app's package as data.
        GuideParams result = new GuideParams(3);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (NetworkUtils.canResolve(context, intent)) {
            result.intent = intent;
        }
        return result;
    }

    @Override
    public GuideParams getUnsupportedResult(Context context) {
        return new GuideParams(2);
    }

    public boolean canResolve(Context context, Intent intent) {
        return NetworkUtils.canResolve(context, intent);
    }

    /**
     * Returns the intent stored under index. It returns null when the key is absent or the lookup
     * throws, for example because host is null.
     */
    protected Intent getPrimaryIntent(int index) {
        try {
            return host.primaryIntents.get(index);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    protected Intent getSecondaryIntent(int index) {
        try {
            return host.secondaryIntents.get(index);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    protected Intent getTertiaryIntent(int index) {
        try {
            return host.tertiaryIntents.get(index);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public GuideParams getBatteryResult(Context context) {
        GuideParams result = new GuideParams(1);
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (NetworkUtils.canResolve(context, intent)) {
            result.intent = intent;
            // The code changes from 1 to -1 only when the standard battery-optimization request
            // can be launched, so code 1 with no intent means it could not.
            result.code = -1;
        }
        return result;
    }

    /**
     * Uses the same code 3 as the app-details result, with the usage-access settings screen.
     */
    public GuideParams getUsageAccessResult(Context context) {
        GuideParams result = new GuideParams(3);
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (NetworkUtils.canResolve(context, intent)) {
            result.intent = intent;
        }
        return result;
    }

    /**
     * Same as fillResult, but with no package name.
     */
    public GuideParams buildResult(GuideParams result, Intent intent, Intent packageIntent, int code) {
        return fillResult(result, intent, packageIntent, null, code);
    }

    /**
     * Returns result unchanged when result or intent is null. Otherwise NEW_TASK is added only
     * when PermissionGuide reports local mode enabled, and the intent and code overwrite the
     * defaults. A packageIntent, if given, is passed with packageName to setIntent.
     */
    public GuideParams fillResult(GuideParams result, Intent intent, Intent packageIntent, String packageName, int code) {
        if (result != null && intent != null) {
            PermissionGuide manager = PermissionGuide.getInstance();
            if (manager.isLocalEnabled()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            result.intent = intent;
            result.code = code;
            if (packageIntent != null) {
                result.setIntent(packageIntent, packageName);
            }
        }
        return result;
    }
}
