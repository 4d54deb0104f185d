/*
 * Creates AlertDialog builders that always apply Styles.dialogTheme to every dialog they build.
 */
package dev.zaldadex.rate.dialog;

import res.Styles;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class BaseDialogBuilder extends AlertDialog.Builder {
    public BaseDialogBuilder(Context context) {
        super(context, Styles.dialogTheme);
    }
}
