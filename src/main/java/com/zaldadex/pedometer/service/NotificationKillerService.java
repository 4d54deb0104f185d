/*
 * A bound service that only logs: each onBind returns a new empty LocalBinder, giving clients a
 * connection to this process, and onDestroy logs the teardown.
 */
package com.zaldadex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class NotificationKillerService extends Service {

    public class LocalBinder extends Binder {
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("NotificationKiller", "NotificationKiller: onBind() pid:"+android.os.Process.myPid());
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NotificationKiller", "NotificationKiller: onDestroy()");
    }
}
