/*
 * Builds a themed dialog from the Google login layout as soon as the object is constructed. The
 * layout's card button only dismisses the dialog, and the empty SignInListener interface is not
 * referenced here.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

import splits.splitstraining.dothesplits.splitsin30days.R;

public class DialogSignIn {

    private Context context;
    private AlertDialog dialog;

    public interface SignInListener {

    }

    public DialogSignIn(Context context) {
        this.context = context;
        // Building in the constructor means the dialog field is set once construction returns;
        // calling buildDialog again replaces it with a new dialog.
        buildDialog();
    }

    public void buildDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_google_login, null);

        final CardView btnGG = dialogView.findViewById(R.id.ly_btn);
        btnGG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field is assigned only after this listener is registered, but a click
                // can only arrive once the dialog exists, so it is set by then.
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setView(dialogView);

        dialog = builder.create();
    }
}
