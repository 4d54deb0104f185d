/*
 * Shows a dialog where the user enters a body weight for a chosen day, switches the displayed unit
 * between pounds (unit 0) and kilograms (unit 1), and moves through days and months on a
 * horizontal date picker. The constructor loads the stored unit and starts on the current time;
 * initViews wires the dialog buttons and the show and cancel handlers, and onDialogReady binds the
 * weight views before the date picker. The click handlers, the text watcher and the date callbacks
 * all read and write the shared fields unit, selectedDate, weightValue and lastWeightText. A valid
 * save converts pounds to kilograms, dismisses the dialog and hands a WeightRecord to the
 * listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog;

import app.ids.DrawableRes;
import ids.LayoutIds;
import ids.StringIds;
import app.ids.ViewIds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.analytics.Analytics;
import app.datetime.AppPreferences;
import app.datetime.DateUtils;
import app.units.UnitConverter;
import app.weight.WeightRecord;
import app.weight.WeightRepository;

import com.zaldadex.workout.health.UnitTrans;


import events.WeightChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置体重弹窗
 */
public class WeightSetDialog extends BaseLayoutDialog {

   /**
    * May be null; every callback checks it before calling.
    */
   private WeightSetListener listener;
   /**
    * Stays null until onShow looks up the dialog's button, which is why the text watcher checks it
    * first.
    */
   private Button positiveButton;
   private EditText weightInput;
   private TextView monthLabel;
   private ImageView previousMonthButton;
   private ImageView nextMonthButton;

   private HorizontalDatePicker datePicker;
   private Date selectedDate;
   private Date minDate;
   private Date maxDate;
   /**
    * 0 means pounds and 1 means kilograms, as isPound and the unit click handlers show. It is
    * loaded from AppPreferences and saved back on each unit switch.
    */
   private int unit;
   private RelativeLayout kgButton;
   private TextView kgLabel;
   private RelativeLayout poundButton;
   private TextView poundLabel;
   private TextView confirmButton;
   private Context context;
   private boolean initialized = true;

   /**
    * Formats the month label as an abbreviated month name, a comma and a four-digit year, in the
    * configuration's locale.
    */
   private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM, yyyy", getContext().getResources().getConfiguration().locale);
   /**
    * Holds the text last written by a unit switch. parseWeightInput compares the field against it
    * so it can reuse the unrounded weightValue instead of re-parsing the two-decimal text.
    */
   private String lastWeightText = "";
   private double weightValue;

   private TextInputLayout weightInputLayout;

   private WeightSetDialog(Context context) {
      super(context);
      this.context = context;
   }

   /**
    * The unit comes from stored preferences, and the selected date starts as the current time
    * until setSelectedDate2 replaces it.
    */
   public WeightSetDialog(Context context, WeightSetListener weightSetListener) {
      this(context);
      unit = AppPreferences.getWeightUnit(context);
      listener = weightSetListener;
      selectedDate = Calendar.getInstance().getTime();
   }

   /**
    * Only stores the date and refreshes no view. The weight display and the date picker read it
    * when they are set up.
    */
   public void setSelectedDate2(Date date) {
      selectedDate = date;
   }

   /**
    * If the user has not edited the text since the last unit switch, the stored weightValue is
    * used. Otherwise the text is parsed. Either way the value goes through
    * UnitConverter.kilogramsToPounds with the current unit.
    */
   private double parseWeightInput() {
      String newText = weightInput.getText().toString().trim();

      if (lastWeightText.compareTo(newText) == 0) {
         return UnitConverter.kilogramsToPounds(weightValue, unit);
      } else {
         return parseWeightText(newText);
      }
   }

   /**
    * Strips both unit labels before parsing, so "70.5" followed by the kg label becomes "70.5".
    * Empty text or a lone "." counts as 0, and a parse failure also returns 0 after printing the
    * stack trace.
    */
   private double parseWeightText(String newText) {
      try {
         newText = (newText.replace(context.getString(StringIds.unit_kg), "")).replace(context.getString(StringIds.unit_lbs), "").trim();

         if (newText.equals("") || newText.equals(".")) {
            newText = "0";
         }

         return UnitConverter.kilogramsToPounds(Double.parseDouble(newText), unit);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
      return 0;
   }

   /**
    * Any exception, such as a null current focus, is swallowed, so calling this with no focused
    * view does nothing.
    */
   private void hideKeyboard() {
      try {
         InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                 InputMethodManager.HIDE_IMPLICIT_ONLY);
      } catch (Exception e) {

      }
   }

   private boolean isPound() {
      return unit == 0;
   }

   @Override
   int getLayoutResId() {
      return LayoutIds.dialog_weight_set;
   }

    @Override
    void initViews() {
        // The save click is handled on the button view once the dialog is shown (see below).
        setButton(BUTTON_POSITIVE, getContext().getString(StringIds.save), (OnClickListener) null);

        // Negative button: hides the keyboard first, then tells the listener the dialog was
        // cancelled.
        setButton(BUTTON_NEGATIVE, getContext().getString(StringIds.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                positiveButton = (Button) getButton(BUTTON_POSITIVE);
                // Handling the click on the button view keeps the dialog open until saveWeight
                // dismisses it.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // saveWeight does its own parsing and range check, and it dismisses the
                        // dialog only on success. Invalid input therefore leaves the dialog open
                        // with an error shown.
                        validateInput();
                        hideKeyboard();
                        saveWeight();
                    }
                });
                // Posted so that focus, select-all and the keyboard request run after the show
                // callback returns. Failures are ignored.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            weightInput.requestFocus();
                            Selection.selectAll(weightInput.getText());
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(weightInput, 0);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });

        // Back-press or outside-touch cancel: hides the keyboard and notifies the listener on a
        // later message.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboard();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
            }
        });
    }

    @Override
    void onDialogReady() {
        // initViews2 runs first because it binds weightInput, which the date picker's selection
        // callback writes into through refreshDisplay.
        initViews2();
        initDatePicker();
    }

   /**
    * Bounds are inclusive: pounds accept 44.09 to 2200 and kilograms accept 20 to 997.9. For
    * example, 15 with kilograms selected returns true, and 2200 with pounds selected returns
    * false.
    */
   private boolean isOutOfRange(double weight) {
      boolean shouldDisableSave = false;

      if (isPound()) {
         if (weight > 2200 || weight < 44.09) {
            shouldDisableSave = true;
         }
      } else {
         if (weight > 997.9 || weight < 20) {
            shouldDisableSave = true;
         }
      }

      return shouldDisableSave ? true : false;
   }

   private void validateInput() {
      String inputText = weightInput.getText().toString().trim();
      double enteredWeight;

      if (!inputText.equals("")) {
         // Text with a leading or trailing dot has every dot removed before parsing, so "72."
         // becomes "72".
         if (inputText.indexOf(".") != -1 && (inputText.endsWith(".") || inputText.startsWith("."))) {
            inputText = inputText.replace(".", "");
            if (inputText == "")
               return;
         }
         try {
            enteredWeight = Double.valueOf(inputText);
         } catch (Exception e) {
            return;
         }

         if (isPound()) {
            UnitTrans.LBSToKG(enteredWeight);
         }

         isOutOfRange(enteredWeight);
      }
   }

   /**
    * An empty field shows a toast and a parse failure shows an inline error. Both keep the dialog
    * open, as does a value rejected by validateWeight. Pounds are converted with
    * UnitTrans.LBSToKG, so savedWeightInKg holds the kilogram value.
    */
   private void saveWeight() {
      String inputText = weightInput.getText().toString().trim();
      double enteredWeight;

      if (!inputText.equals("")) {
         if (inputText.indexOf(".") != -1 && (inputText.endsWith(".") || inputText.startsWith("."))) {
            inputText = inputText.replace(".", "");
            if (inputText == "") {
               weightInputLayout.setError(getContext().getString(StringIds.weight_invalid));
               weightInput.requestFocus();
               return;
            }
         }
         try {
            enteredWeight = Double.valueOf(inputText);
         } catch (Exception e) {
            weightInputLayout.setError(getContext().getString(StringIds.weight_invalid));
            weightInput.requestFocus();
            return;
         }

         if (!validateWeight(enteredWeight))
            return;

         double savedWeightInKg;
         if (isPound()) {
            savedWeightInKg = UnitTrans.LBSToKG(enteredWeight);
         } else {
            savedWeightInKg = enteredWeight;
         }

         // The dialog is dismissed before the listener receives the record.
         dismiss();

         if (listener != null) {
            // The date is normalized with DateUtils.startOfDayLocal, the same key
            // refreshWeightDisplay uses when it reads from WeightRepository. The current time is
            // stored as the record's second timestamp.
            long weightRecordDate = DateUtils.startOfDayLocal(selectedDate.getTime());
            WeightRecord weightRecord = new WeightRecord(0.0, savedWeightInKg, weightRecordDate, System.currentTimeMillis());
            listener.onWeightSaved(weightRecord);
         }

      } else {
         Toast.makeText(getContext().getApplicationContext(), getContext().getString(StringIds.weight_empty), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Shows the date selector and wires the month buttons and the picker callback. minDate and
    * maxDate are assigned only at the end, which is safe because they are read just inside click
    * handlers.
    */
   private void initDatePicker() {
      View rootView = findViewById(ViewIds.date_selector_layout);
      datePicker = (HorizontalDatePicker) findViewById(ViewIds.horizontal_date_picker);

      rootView.setVisibility(View.VISIBLE);
      datePicker.setVisibility(View.VISIBLE);

      previousMonthButton = (ImageView) findViewById(ViewIds.previous_month_button);
      nextMonthButton = (ImageView) findViewById(ViewIds.next_month_button);

      monthLabel = (TextView) findViewById(ViewIds.month_text);
      previousMonthButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Calendar cal = Calendar.getInstance();
            // Calendar.add clamps the day of the month, so stepping back from the 31st into a
            // 30-day month lands on the 30th.
            cal.setTime(selectedDate);
            cal.add(Calendar.MONTH, -1);
            final Date tempDate = cal.getTime();

            // Refuses a step that would go earlier than two years ago.
            if (tempDate.before(minDate))
               return;

            selectedDate = cal.getTime();
            datePicker.setSelectedDate(selectedDate);
            updateDateLabel();
         }
      });

      nextMonthButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            cal.add(Calendar.MONTH, 1);
            final Date tempDate = cal.getTime();

            // Refuses a step past four days from the time the picker was built.
            if (tempDate.after(maxDate))
               return;

            selectedDate = cal.getTime();
            datePicker.setSelectedDate(selectedDate);
            updateDateLabel();
         }
      });

      datePicker.setSelectedDateChangeListener(new DateAdapter.OnDateSelectedListener() {
         @Override
         public void onDateSelected(Date oldDate, Date newDate) {
            // Picking a day updates the month label and reloads the stored weight for that day
            // into the input.
            if (selectedDate != newDate) {
               selectedDate = newDate;
               updateDateLabel();
               refreshDisplay();
            }
         }
      });

      // updateDateLabel reads only selectedDate and the current time, so calling it before minDate
      // and maxDate are set is fine.
      updateDateLabel();

      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.YEAR, -2);
      minDate = cal.getTime();

      cal = Calendar.getInstance();
      cal.add(Calendar.DAY_OF_MONTH, 4);
      maxDate = cal.getTime();

      // The range ends four days ahead, but the following line also gives the picker a maximum of
      // now.
      datePicker.setDateRange(minDate, maxDate);
      datePicker.setMaxDate(Calendar.getInstance().getTime());
      datePicker.setSelectedDate(selectedDate);
   }

   private void initViews2() {
      kgButton = (RelativeLayout) findViewById(ViewIds.kg_button);
      kgLabel = (TextView) findViewById(ViewIds.kg_text);
      poundButton = (RelativeLayout) findViewById(ViewIds.lb_button);
      poundLabel = (TextView) findViewById(ViewIds.lb_text);
      weightInputLayout = (TextInputLayout) findViewById(ViewIds.weight_input_layout);
      weightInput = weightInputLayout.getEditText();
      confirmButton = (TextView) findViewById(ViewIds.confirm_button);

      // This text is replaced almost at once when refreshWeightDisplay writes the stored weight
      // for selectedDate.
      double weightInCurrentUnit = AppPreferences.getLastInputWeight(context);
      weightInput.setText(UnitConverter.formatDecimal(2, weightInCurrentUnit));

      // Each touch clears the field and requests the keyboard. Clearing fires the text watcher,
      // which disables the save button while the field is empty. Returning false lets the EditText
      // still handle the touch itself.
      weightInput.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            try {
               weightInput.requestFocus();
               weightInput.setText("");

               InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.showSoftInput(weightInput, 0);
            } catch (Exception exception) {

            }
            return false;
         }
      });

      refreshWeightDisplay();
      updateUnitButtons();

      kgButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // unit 1 is kilograms
            if (unit != 1) {
               // The current value must be read before unit changes, because parseWeightInput
               // converts using the unit in force.
               double enteredWeight = parseWeightInput();
               unit = 1;
               AppPreferences.saveWeightUnit(context, unit);

               if (listener != null) {
                  listener.onUnitChanged(unit);
               }

               enteredWeight = UnitConverter.poundsToKilograms(enteredWeight, unit);
               // Keeps the unrounded value while the field shows two decimals. lastWeightText lets
               // a later switch reuse it if the text is left untouched.
               weightValue = enteredWeight;
               String formattedWeight = UnitConverter.formatDecimal(2, enteredWeight);
               weightInput.setText(formattedWeight);
               weightInput.selectAll();
               lastWeightText = formattedWeight;
               updateUnitButtons();
               // Analytics is logged on every click, including when kilograms were already
               // selected and nothing changed.
               EventBus.getDefault().post(new WeightChangedEvent());

            }
            Analytics.logSimpleEvent(context, "WeightSetDialog", "切换体重单位/KG");
         }
      });

      poundButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // unit 0 is pounds
            if (unit != 0) {
               // Same sequence as the kilogram button: read the value under the old unit, persist
               // the new one, convert, then store both the raw value and its formatted text.
               double enteredWeight = parseWeightInput();
               unit = 0;
               AppPreferences.saveWeightUnit(context, unit);

               if (listener != null) {
                  listener.onUnitChanged(unit);
               }

               enteredWeight = UnitConverter.poundsToKilograms(enteredWeight, unit);
               weightValue = enteredWeight;
               String formattedWeight = UnitConverter.formatDecimal(2, enteredWeight);
               weightInput.setText(formattedWeight);

               lastWeightText = formattedWeight;
               weightInput.selectAll();
               updateUnitButtons();
               EventBus.getDefault().post(new WeightChangedEvent());

            }
            Analytics.logSimpleEvent(context, "WeightSetDialog", "切换体重单位/Pound");
         }
      });

      // Dismisses the dialog and reports only the selected date. No weight is saved on this path.
      confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            validateInput();
            dismiss();

            if (listener != null) {
               listener.onDateSelected(selectedDate);
            }
         }
      });

      TextWatcher tw = new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            double enteredWeight;
            // Each edit first clears the previous error. A plain "0" is flagged and disables
            // saving before any parsing.
            weightInputLayout.setError("");

            if (s.toString().trim().equals("0")) {
               weightInputLayout.setError(getContext().getString(StringIds.weight_invalid));
               if (positiveButton != null) {
                  positiveButton.setEnabled(false);
               }
               return;
            }


            if (s.toString().trim().equals("")) {
               if (positiveButton != null) {
                  positiveButton.setEnabled(false);
               }
            } else if (positiveButton != null) {
               // Non-empty text enables saving here, but validateWeight below may disable it
               // again.
               positiveButton.setEnabled(true);
            }

            String inputText = s.toString().trim();
            if (!inputText.equals("")) {
               if (inputText.indexOf(".") != -1 && (inputText.endsWith(".") || inputText.startsWith("."))) {
                  inputText = inputText.replace(".", "");
                  if (inputText == "")
                     return;
               }

               try {
                  enteredWeight = Double.valueOf(inputText);
               } catch (Exception e) {
                  // Unparseable text, such as "1.2.3", goes through validateWeight(0). Zero is
                  // below both lower bounds, so the error is shown and saving is disabled.
                  validateWeight(0);
                  return;
               }

               if (isPound()) {
                  UnitTrans.LBSToKG(enteredWeight);
               }

               validateWeight(enteredWeight);
            }
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      };
      weightInput.addTextChangedListener(tw);
   }

   /**
    * Sets the error, focus and button state together. Saving is enabled only when the value is
    * inside the bounds that isOutOfRange applies for the current unit.
    */
   private boolean validateWeight(double enteredWeight) {
      boolean isValid = true;
      if (isOutOfRange(enteredWeight)) {
         isValid = false;
         weightInputLayout.setError(getContext().getString(StringIds.weight_invalid));
         weightInput.requestFocus();
         positiveButton.setEnabled(false);
      } else {
         weightInputLayout.setError("");
         positiveButton.setEnabled(true);
      }

      return isValid;
   }

   /**
    * The selected unit gets white text on the selected background and the other gets grey on the
    * unselected one. Any unit value other than 0 or 1 leaves both unchanged.
    */
   private void updateUnitButtons() {
      switch (unit) {
         case 1:
            kgLabel.setTextColor(Color.parseColor("#FFFFFF"));
            kgLabel.setBackgroundResource(DrawableRes.bg_unit_selected);
            poundLabel.setTextColor(Color.parseColor("#979797"));
            poundLabel.setBackgroundResource(DrawableRes.bg_unit_unselected);
            break;

         case 0:
            poundLabel.setTextColor(Color.parseColor("#FFFFFF"));
            poundLabel.setBackgroundResource(DrawableRes.bg_unit_selected);
            kgLabel.setTextColor(Color.parseColor("#979797"));
            kgLabel.setBackgroundResource(DrawableRes.bg_unit_unselected);

            break;
      }
   }

   private void updateDateLabel() {
      String month = monthFormat.format(selectedDate);
      monthLabel.setText(month);
      // Next-month is disabled only while the selected date is after the current moment.
      if (selectedDate.after(Calendar.getInstance().getTime())) {
         nextMonthButton.setEnabled(false);
      } else {
         nextMonthButton.setEnabled(true);
      }
   }


   /**
    * Reads the stored weight for the start of the selected local day. In pound mode it is shown as
    * returned; in kilogram mode it is first passed through UnitTrans.LBSToKG. The new text fires
    * the watcher, and select-all lets typing replace it.
    */
   private void refreshWeightDisplay() {
      double weightKg = WeightRepository.INSTANCE.getWeightOnDate(context, DateUtils.startOfDayLocal(selectedDate.getTime()));

      double weightInCurrentUnit;
      if (isPound()) {
         weightInCurrentUnit = weightKg;
      } else {
         weightInCurrentUnit = UnitTrans.LBSToKG(weightKg);
      }

      weightInput.setText(UnitConverter.formatDecimal(2, weightInCurrentUnit));
      Selection.selectAll(weightInput.getText());

   }

   /**
    * weight setting listener
    */
   public interface WeightSetListener {
      void cancel();

      void onDateSelected(Date selectedDate);

      void onUnitChanged(int unit);

      /**
       * Receives a record holding the weight in kilograms, the start of the selected day and the
       * save time.
       */
      void onWeightSaved(WeightRecord weightRecord);
   }


   public interface Marker {
      // 标记接口
   }

   /**
    * Public entry point to reload the weight for the current selectedDate; the date picker
    * callback uses it after each new selection.
    */
   public void refreshDisplay() {
      refreshWeightDisplay();
   }


}
