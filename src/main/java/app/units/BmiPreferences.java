/*
 * Reads and writes a single BMI visibility flag in the private "SevenMins" preferences file. The
 * flag defaults to true until set, and writes are applied asynchronously.
 */
package app.units;

import android.content.Context;
import android.content.SharedPreferences;

public class BmiPreferences {

    private static synchronized SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
    }

    public static boolean isBmiShown(Context context) {
        return getPreferences(context).getBoolean("show_bmi", true);
    }

    public static void setBmiShown(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("show_bmi", show).apply();
    }
}
