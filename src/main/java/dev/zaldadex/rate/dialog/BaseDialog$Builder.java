package dev.zaldadex.rate.dialog;

import res.Styles;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog builder that always applies Styles.dialogTheme.
 */
public class BaseDialog$Builder extends AlertDialog.Builder {
    public BaseDialog$Builder(Context context) {
        super(context, Styles.dialogTheme);
    }
}
