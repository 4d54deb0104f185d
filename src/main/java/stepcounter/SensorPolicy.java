package stepcounter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which extra counting mode the step service uses beside a hardware step sensor, as set in the
 * service's preferences: software counting while the screen is off, or the heuristic step
 * validation. Both are off unless turned on there.
 */
public final class SensorPolicy {
    public static final String KEY_SCREEN_OFF_SOFT = "key_screen_off_soft";
    public static final String KEY_HEURISTIC = "key_heuristic";

    private SensorPolicy() {
    }

    public static boolean shouldUseScreenOffSoft(Context context, SharedPreferences preferences) {
        return preferences != null && preferences.getBoolean(KEY_SCREEN_OFF_SOFT, false);
    }

    public static boolean shouldUseHeuristic(Context context, SharedPreferences preferences) {
        return preferences != null && preferences.getBoolean(KEY_HEURISTIC, false);
    }
}
