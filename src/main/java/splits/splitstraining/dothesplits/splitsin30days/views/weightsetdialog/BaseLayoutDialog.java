/*
 * Base for AlertDialogs whose content is a layout chosen by a subclass: it inflates that layout,
 * binds views, builds the dialog, then calls onDialogReady.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog;

import app.ids.StringIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseLayoutDialog extends AlertDialog {
    protected BaseLayoutDialog(final Context context) {
        super(context, StringIds.dialogTheme);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        // setView must come before super.onCreate, because AlertDialog installs its content there.
        setView(root);
        initViews();
        super.onCreate(savedInstanceState);


        onDialogReady();
    }

    abstract void onDialogReady();

    abstract void initViews();

    abstract int getLayoutResId();

}
