/*
 * Reports whether Google Play services can be used on this device. The check is made through one
 * shared instance and returns a plain boolean.
 */
package com.cylalor.thirtydaylib.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesHelper {
    private static PlayServicesHelper instance;

    private PlayServicesHelper() {

    }

    public synchronized static PlayServicesHelper getInstance() {
        if (instance == null) {
            instance = new PlayServicesHelper();
        }

        return instance;
    }

    /**
     * google Service 是否可用
     */
    public boolean isPlayServicesAvailable(Context context) {
        try {
            // Only SUCCESS counts as available. Any other status, such as one that needs an
            // update, returns false, as does any exception thrown by the check.
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
