package res;

import android.content.pm.ApplicationInfo;
import app.util.AppContextHolder;

/**
 * Flags of the running build.
 */
public final class BuildFlags {
    /** True when the installed app is debuggable (a debug build). */
    public static boolean debug = (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
}
