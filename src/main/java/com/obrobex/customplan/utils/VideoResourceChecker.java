package com.obrobex.customplan.utils;

import android.content.Context;
import android.widget.Toast;

import app.util.NetworkUtils;

/**
 * An exercise video streams from its URL, so it can be played only while the device is online.
 */
public class VideoResourceChecker {
    private final Context context;
    private final String videoUrl;

    public VideoResourceChecker(Context context, String videoUrl) {
        this.context = context;
        this.videoUrl = videoUrl;
    }

    public boolean isAvailable() {
        return videoUrl != null && !videoUrl.isEmpty() && NetworkUtils.isNetworkAvailable(context);
    }

    public void showMissingDialog() {
        Toast.makeText(context, splits.splitstraining.dothesplits.splitsin30days.R.string.no_network_message, Toast.LENGTH_LONG).show();
    }
}
