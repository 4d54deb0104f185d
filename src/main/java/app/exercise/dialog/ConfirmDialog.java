/*
 * Shows a themed confirmation alert. Its positive button logs an analytics event and calls the
 * listener; its negative button just closes the dialog.
 */
package app.exercise.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.analytics.Analytics;

import com.obrobex.customplan.StringIds;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

public class ConfirmDialog {

    /**
     * Returns silently when context is null. The analytics event is logged only when a listener is
     * present, so with no listener a confirmation is neither reported nor acted on.
     */
    public static void showConfirmDialog(final Context context, final ConfirmListener listener) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(context);

        alertDialogBuilder.setMessage(context.getResources().getString(
                StringIds.confirmMessage));

        alertDialogBuilder
                .setPositiveButton(StringIds.confirmPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            Analytics.logSimpleEvent(context, "mytraining", "");
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    // Left empty because the standard alert button already closes the dialog, and
                    // cancel needs nothing more.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }
    public interface ConfirmListener {
        void onConfirm();
    }
}
