/*
 * Tells whether a given object is a ForegroundServiceStartNotAllowedException; null and every
 * other object give false.
 */
package app.stepcounter;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundStartGuard {

    public static boolean isForegroundStartNotAllowed(Object throwable) {
        return throwable instanceof ForegroundServiceStartNotAllowedException;
    }
}
