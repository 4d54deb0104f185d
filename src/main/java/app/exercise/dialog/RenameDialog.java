/*
 * Shows a text-entry dialog for naming or renaming a training plan. The field is prefilled with
 * the old name, or for a new plan carries a numbered default name as its hint. The OK handler is
 * attached after show so it can reject input without closing the dialog, and only accepted names
 * reach the listener. The number in the default name comes from a stored counter that advances
 * only when that default is accepted.
 */
package app.exercise.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.analytics.Analytics;
import config.WorkoutPrefs;

import com.obrobex.customplan.ColorIds;
import com.obrobex.customplan.StringIds;
import util.DimensionUtils;
import com.obrobex.customplan.utils.MyTrainingUtils;
import com.cylalor.thirtydaylib.views.ThemedAlertDialogBuilder;

public class RenameDialog {

    /**
     * Renames without the extra hint message.
     */
    public static void showRename(Context context, String oldName, RenameListener listener) {
        showRenameDialog(context, oldName, false, listener);
    }

    /**
     * @param context            Context
     * @param oldName            重命名时传值，否则为空
     * @param showCreateHintText true时显示提示信息
     * @param listener           listener
     */
    public static void showRenameDialog(final Context context, String oldName, boolean showCreateHintText, final RenameListener listener) {
        if (context == null) {
            return;
        }
        Analytics.logSimpleEvent(context, "mytraining", "click_rename");
        final String trainNameAppendix;
        final EditText editText = new EditText(context);


        // Input is capped at 20 characters. setText also passes through this filter, so a longer
        // old name is shortened when it is prefilled.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        int renameCode = -1;
        String name = "";
        // An empty or null old name means a new plan. The stored counter, 1 if never set, replaces
        // every character '1' in the default title; with a counter of 12, each '1' becomes '12'.
        if (TextUtils.isEmpty(oldName)) {
            renameCode = WorkoutPrefs.getInt(context, "mytraining_rename_code", 1);
            String defaultTitle = context.getString(StringIds.defaultTrainingName);
            defaultTitle = defaultTitle.replace("1", renameCode + "");
            name = defaultTitle;
            editText.setHint(defaultTitle);
            editText.setHintTextColor(ContextCompat.getColor(context, ColorIds.editTextColor));
        } else {
            editText.setText(oldName);
            editText.setTextColor(ContextCompat.getColor(context, ColorIds.editTextColor));
            // Moves the cursor to the end of the prefilled name.
            Editable editable = editText.getText();
            if (editable != null) {
                Selection.setSelection(editable, editable.length());
            }
        }
        trainNameAppendix = name;
        final int finalRenameCode = renameCode;
        final int margin = DimensionUtils.dpToPx(context, 20f);
        // Posted so it runs once the field has a parent. The 20 dp margins are applied only when
        // that parent is a FrameLayout, because the layout params are cast to FrameLayout's type.
        editText.post(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    ViewParent viewParent = editText.getParent();
                    if (viewParent != null && viewParent instanceof FrameLayout) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editText.getLayoutParams();
                        lp.setMargins(margin, margin, margin, margin);
                        editText.setLayoutParams(lp);
                    }
                }
            }
        });

        AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(context);
        alertDialogBuilder.setTitle(context.getResources().getString(StringIds.renameTitle)).setView(editText);

        if (showCreateHintText) {
            String title = context.getString(StringIds.renameHintArgument);
            alertDialogBuilder.setMessage(context.getResources().getString(StringIds.renameHintMessage, title));
        }
        // OK gets a null listener here and its real handler after show. Builder handlers always
        // close the dialog, while a handler set on the button itself can keep the dialog open when
        // input is rejected.
        alertDialogBuilder
                .setPositiveButton(StringIds.ok, null)
                .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog dialog = alertDialogBuilder.show();

        final int code = finalRenameCode;
        final String defaultNameValue = trainNameAppendix;
        // An empty field falls back to the hint, so accepting a new plan without typing uses the
        // default name. If the result is still empty, the click does nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null && listener != null && context != null && dialog != null) {
                    String name = editText.getText().toString().trim();

                    if (TextUtils.isEmpty(name)) {
                        CharSequence cs = editText.getHint();
                        if (cs != null) {
                            String hintText = cs.toString();
                            if (!TextUtils.isEmpty(hintText)) {
                                name = hintText.trim();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(name)) {
                        return;
                    }

                    // A name already used by a completed plan is refused with a toast, and the
                    // dialog stays open.
                    if (MyTrainingUtils.hasCompletedPlan(context, name)) {
                        Toast.makeText(context, context.getString(StringIds.nameUnavailable),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The counter advances only when the accepted name equals the generated
                    // default and the dialog was for a new plan; on rename, code stays -1. The
                    // next new plan then gets the next number.
                    if (TextUtils.equals(name, defaultNameValue) && code > 0) {
                        WorkoutPrefs.putInt(context, "mytraining_rename_code", code + 1);
                    }

                    dialog.dismiss();
                    Analytics.logSimpleEvent(context, "mytraining", "rename_ok");
                    listener.onRenamed(name);
                }
            }
        });
    }

    public interface RenameListener {
        void onRenamed(String name);
    }
}
