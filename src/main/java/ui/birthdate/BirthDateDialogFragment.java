/*
 * Shows a dialog in which the user picks a gender and a birth date, then reports the choice
 * through Listener. configure has to run before the dialog is created, since onCreateDialog reads
 * gender and initialTime while building the views, while the listener is read only at click time.
 * onCreateDialog inflates the layout, binds the picker and two gender labels, initializes them,
 * and wires three buttons, each of which notifies the listener if one is set and then dismisses.
 * Cancelling without a button, as by a back press, reaches the listener through onCancel.
 */
package ui.birthdate;

import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import res.ViewIds;

import app.units.DatePickerUtils;
import app.units.MessageDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class BirthDateDialogFragment extends DialogFragment {
    /**
     * May be null; every use checks for null first, so the dialog then simply closes.
     */
    Listener listener;
    private Activity activity;
    private DatePicker datePicker;
    /**
     * 1 selects male, 2 female; stays 0 until configure or a click sets it.
     */
    private int gender;
    private TextView femaleView;
    /**
     * Milliseconds since the epoch; 0 means no preset date.
     */
    private long initialTime;
    private TextView maleView;

    /**
     * Any exception from dismiss is printed and swallowed, so a button handler never throws.
     */
    private void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        this.datePicker = view.findViewById(ViewIds.DATE_PICKER);
        this.maleView = view.findViewById(ViewIds.MALE);
        this.femaleView = view.findViewById(ViewIds.FEMALE);
    }

    private void setupDefaults() {
    }

    private void initDatePicker() {
        // Keeps the picker's own saved state from being restored over the date that init sets
        // below.
        this.datePicker.setSaveFromParentEnabled(false);
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, 1990);
        instance.set(Calendar.MONTH, 0);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long time = this.initialTime;
        // With no preset the picker opens on 1 January 1990 (Calendar counts MONTH from 0); a
        // nonzero preset replaces every field through setTimeInMillis, so only its date part
        // reaches the picker.
        if (time == 0) {
            time = instance.getTimeInMillis();
        }
        instance.setTimeInMillis(time);
        this.datePicker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // no-op
            }
        });
        DatePickerUtils.applyStyle(this.activity, this.datePicker);
    }

    private void setupGenderClicks() {
        this.maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogs.showAlert(activity, "\u6027\u522b\u51fa\u751f\u5e74\u6708\u8f93\u5165\u5bf9\u8bdd\u6846", "\u70b9\u51fb\u6027\u522b-MALE");
                gender = 1;
                updateGenderColors();
            }
        });
        this.femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogs.showAlert(activity, "\u6027\u522b\u51fa\u751f\u5e74\u6708\u8f93\u5165\u5bf9\u8bdd\u6846", "\u70b9\u51fb\u6027\u522b-FEMALE");
                gender = 2;
                updateGenderColors();
            }
        });
        // Called once here so the labels show the configured gender before any click.
        updateGenderColors();
    }

    private void initViews() {
        initDatePicker();
        setupGenderClicks();
    }

    private void updateGenderColors() {
        // Any value other than 1, including 0 from an unconfigured dialog, highlights female, yet
        // gender keeps its value and onSave receives it unchanged.
        if (this.gender == 1) {
            this.maleView.setTextColor(this.activity.getResources().getColor(ColorRes.SELECTED_TEXT));
            this.maleView.setBackgroundResource(DrawableRes.SELECTED);
            this.femaleView.setTextColor(Color.parseColor("#979797"));
            this.femaleView.setBackgroundResource(DrawableRes.UNSELECTED);
            return;
        }
        this.femaleView.setTextColor(this.activity.getResources().getColor(ColorRes.SELECTED_TEXT));
        this.femaleView.setBackgroundResource(DrawableRes.SELECTED);
        this.maleView.setTextColor(Color.parseColor("#979797"));
        this.maleView.setBackgroundResource(DrawableRes.UNSELECTED);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.activity = getActivity();
        View view = LayoutInflater.from(this.activity).inflate(LayoutRes.BIRTHDATE_DIALOG, null);
        bindViews(view);
        setupDefaults();
        initViews();
        return new AlertDialog.Builder(this.activity, StyleRes.BIRTHDATE_DIALOG).setView(view).setPositiveButton(StringRes.SAVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each button first passes two fixed strings to MessageDialogs.showAlert, then
                // notifies the listener.
                MessageDialogs.showAlert(activity, "\u6027\u522b\u51fa\u751f\u5e74\u6708\u8f93\u5165\u5bf9\u8bdd\u6846", "\u70b9\u51fbSAVE");
                if (listener != null) {
                    Calendar instance = Calendar.getInstance();
                    // DatePicker and Calendar both count months from 0, so the month passes
                    // straight through; picking 15 June 2000 yields local midnight of that day.
                    instance.set(Calendar.YEAR, datePicker.getYear());
                    instance.set(Calendar.MONTH, datePicker.getMonth());
                    instance.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    instance.set(Calendar.HOUR_OF_DAY, 0);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    listener.onSave(gender, instance.getTimeInMillis());
                }
                dismissSafely();
            }
        }).setNegativeButton(StringRes.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MessageDialogs.showAlert(activity, "\u6027\u522b\u51fa\u751f\u5e74\u6708\u8f93\u5165\u5bf9\u8bdd\u6846", "\u70b9\u51fbCANCEL");
                if (listener != null) {
                    listener.onCancel();
                }
                dismissSafely();
            }
        }).setNeutralButton(StringRes.PREVIOUS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MessageDialogs.showAlert(activity, "\u6027\u522b\u51fa\u751f\u5e74\u6708\u8f93\u5165\u5bf9\u8bdd\u6846", "\u70b9\u51fbPREVIOUS");
                if (listener != null) {
                    listener.onPrevious();
                }
                dismissSafely();
            }
        }).create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Must run before the dialog is created to affect the views; the listener can still be
     * replaced later because clicks read it when they happen.
     */
    public void configure(int gender, long initialTime, Listener listener) {
        this.gender = gender;
        this.initialTime = initialTime;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    public interface Listener {
        void onCancel();

        void onPrevious();

        void onSave(int gender, long time);
    }
}
