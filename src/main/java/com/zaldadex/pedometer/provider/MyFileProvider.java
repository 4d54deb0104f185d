/*
 * Serves FileProvider files from device-protected storage, which can be used before the user
 * unlocks the device; getDeviceProtectedContext returns the context unchanged when it already is
 * device-protected.
 */
package com.zaldadex.pedometer.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(getDeviceProtectedContext(context), info);
    }

    public static Context getDeviceProtectedContext(Context con) {
        if (!con.isDeviceProtectedStorage()) {
            return con.createDeviceProtectedStorageContext();
        } else {
            return con;
        }
    }
}
