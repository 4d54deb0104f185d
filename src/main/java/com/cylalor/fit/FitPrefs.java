package com.cylalor.fit;

import android.content.Context;
import android.content.SharedPreferences;

/** What the Google Fit sync keeps: whether Fit is connected and the start time of the last workout written to it. */
public class FitPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_fit", Context.MODE_PRIVATE);
    }

    public static void setConnected(Context context, boolean connected) {
        prefs(context).edit().putBoolean("connected", connected).apply();
    }

    public static long getLastSyncTime(Context context) {
        return prefs(context).getLong("last_sync_time", 0L);
    }

    public static void setLastSyncTime(Context context, long time) {
        prefs(context).edit().putLong("last_sync_time", time).apply();
    }
}
