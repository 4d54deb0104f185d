/*
 * Contract for a source of permission-guide results: one method per settings target, plus a check
 * for whether the source applies on the current device.
 */
package app.autostart;

import android.content.Context;

import permission.GuideParams;

public interface PermissionProvider {

    public GuideParams getOverlayResult(Context context);

    public GuideParams getBatteryResult(Context context);

    public GuideParams getAppDetailsResult(Context context);

    public boolean isAvailable(Context context);

    public GuideParams getUnsupportedResult(Context context);
}
