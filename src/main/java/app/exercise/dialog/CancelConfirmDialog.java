/*
 * Shows a themed two-button alert asking the user to confirm a cancel. The positive button calls
 * the listener's onConfirm and the negative button calls its onCancel.
 */
package app.exercise.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obrobex.customplan.StringIds;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

public class CancelConfirmDialog {


    /**
     * Does nothing when context is null. A null listener still shows the dialog, but then both
     * buttons only close it.
     */
    public static void showCancelableConfirmDialog(final Context context, final CancelConfirmListener listener) {

        if (context == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(context);
        alertDialogBuilder.setMessage(context.getResources().getString(
                StringIds.cancelConfirmMessage));
        alertDialogBuilder
                .setPositiveButton(StringIds.cancelConfirmPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }).show();
    }

    /**
     * Callback for the two buttons of the cancel dialog; the method matching the pressed button is
     * called.
     */
    public interface CancelConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
