/*
 * Shows a title-less dialog with a date picker and Cancel and OK buttons, and on OK passes the
 * chosen day, as local-midnight epoch milliseconds, to a DateSetListener. The caller sets the
 * start date and listener before showing. onCreate restores the start date from saved state before
 * onCreateView builds the picker from it. onSaveInstanceState writes the currently picked day
 * under the same key, so a re-created dialog reopens on the user's selection rather than on the
 * original start date.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import app.ids.DrawableRes;
import res.LayoutRes;
import res.StyleRes;
import app.ids.ViewIds;
import app.units.DatePickerUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    private static final String KEY_INITIAL_MILLIS = "initial_millis";

    /**
     * Epoch milliseconds of the day shown first; 0 means unset, and setupViews then opens on the
     * current time.
     */
    private long initialMillis;

    private Activity activity;
    private DatePicker datePicker;
    /**
     * Held only in this field and not in the saved state, so after re-creation it is null unless
     * set again.
     */
    private DateSetListener dateListener;

    public void setInitialMillis(long millis) {
        this.initialMillis = millis;
    }

    public void setDateListener(DateSetListener listener) {
        this.dateListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the fallback when the key is absent from the bundle.
            initialMillis = savedInstanceState.getLong(KEY_INITIAL_MILLIS, initialMillis);
        }
        setStyle(STYLE_NO_TITLE, StyleRes.dialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the view exists there is no picker to read, so the start value is saved
        // unchanged.
        outState.putLong(KEY_INITIAL_MILLIS, datePicker != null ? pickedMillis() : initialMillis);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.datePickerDialog, null);
        setupViews(view);
        requireDialog().getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @SuppressLint("NewApi")
    private void setupViews(View view) {
        datePicker = view.findViewById(ViewIds.datePicker);
        Button cancel = view.findViewById(ViewIds.cancelButton);
        Button ok = view.findViewById(ViewIds.okButton);

        // Stops the picker from restoring its own state with the view hierarchy, so the date
        // passed to init, taken from the initialMillis that onCreate restored, is the one shown.
        datePicker.setSaveFromParentEnabled(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialMillis == 0L ? System.currentTimeMillis() : initialMillis);
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                });
        DatePickerUtils.applyStyle(activity, datePicker);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK reports the date before dismissing; with no listener set it only dismisses.
                if (dateListener != null) {
                    dateListener.onDateSet(pickedMillis());
                }
                dismissSafely();
            }
        });
    }

    /**
     * Uses the default time zone, and every time field is cleared: local midnight of the chosen
     * day, e.g. 00:00:00.000.
     */
    private long pickedMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, datePicker.getYear());
        c.set(Calendar.MONTH, datePicker.getMonth());
        c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Any exception from dismiss is printed and swallowed, so a button click never propagates it.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DateSetListener {
        void onDateSet(long millis);
    }
}
