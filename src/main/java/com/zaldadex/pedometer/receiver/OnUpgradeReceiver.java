/*
 * Restarts the step counter service on any broadcast it receives, logging the action and process
 * id, but only while StepUtils.shouldKeepAlive is true.
 */
package com.zaldadex.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.stepcounter.StepUtils;

public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("OnUpgradeReceiver", "onReceive " + intent.getAction() + ",pid: "+android.os.Process.myPid());
        if (StepUtils.shouldKeepAlive()) {
            StepUtils.startCounterService(context);
        }
    }
}
