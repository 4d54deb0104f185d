/*
 * Builds AppCompat alert dialogs styled with the app's alert dialog style resource.
 */
package com.cylalor.thirtydaylib.views;

import res.StyleRes;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
    public ThemedAlertDialogBuilder(Context context) {
        super(context, StyleRes.ALERT_DIALOG);
    }
}
