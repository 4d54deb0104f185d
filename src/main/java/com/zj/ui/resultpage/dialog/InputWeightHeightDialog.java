/*
 * Shows a dialog that collects a weight and a height, each in one of two unit systems, and reports
 * the validated pair to a WeightHeightCallback. A caller first stores units, starting values and
 * the callback through configure (or showDefault or showWithNote), may pick the first focused
 * field with setFocusTarget, and then calls display, which shows the dialog, inflates the layout,
 * binds views and wires listeners. The stored numbers and the last formatted texts are kept in
 * fields, so a unit switch converts from the stored number while a field is unedited and from the
 * parsed text once the user has typed. Touch and focus listeners strip unit labels for editing and
 * put them back when focus leaves. Next checks both ranges before calling onConfirm and
 * dismissing.
 */
package com.zj.ui.resultpage.dialog;

import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import res.ViewIds;

import app.units.MessageDialogs;
import app.units.UnitConverter;

import app.util.IntDoublePair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class InputWeightHeightDialog extends Dialog
{
    private Button cancelButton;
    private Button nextButton;

    private RelativeLayout metricWeightRow;
    private RelativeLayout imperialWeightRow;
    private TextView kgTab;
    private TextView lbTab;
    private EditText weightInput;

    // Input rows for each unit
    private LinearLayout ftInputRow;   // FT + inches
    private EditText feetInput;
    private EditText inchesInput;

    private RelativeLayout metricHeightRow;
    private TextView cmTab;

    private RelativeLayout imperialHeightRow;
    private TextView inTab;
    private EditText cmInput;

    // Panel groups used to show/hide
    private View metricPanelTop;
    private View metricPanelBottom;
    private View imperialPanelTop;
    private View imperialPanelBottom;
    private WeightHeightCallback listener;

    private LinearLayout cmInputRow;
    /**
     * Weight as last set by configure or a unit switch; bindListeners and currentWeight pass it
     * through UnitConverter with weightUnit before using it.
     */
    private double storedWeight;
    /**
     * Height as set by configure (after toMetricLength) or by a unit switch; it is read back
     * through toImperialLength with heightUnit.
     */
    private double storedHeight;
    /**
     * Text last written to weightInput by a unit switch; while the field still equals it,
     * currentWeight uses storedWeight instead of parsing the rounded text.
     */
    private String lastWeightText = "";
    /**
     * Feet text followed by inch text, or the cm text, exactly as updateHeightDisplay last wrote
     * it; currentHeight compares the live fields against it.
     */
    private String lastHeightText = "";
    // 0 = CM, 3 = FT/IN
    private int heightUnit = 3;
    // 0 = LB, 1 = KG
    private int weightUnit = 0;
    /**
     * An empty label keeps the Next text that comes from the layout.
     */
    private String nextButtonLabel = "";
    /**
     * The unit codes passed to the change callbacks are the same codes held in heightUnit and
     * weightUnit; onConfirm receives the weight and height values that passed the Next checks.
     */
    public interface WeightHeightCallback
    {
        public void onHeightUnitChanged(int unit);
        public void onWeightUnitChanged(int unit);
        public void onConfirm(double weight, double inches);
        public void onCancel2();
    }
    
    /**
     * System cancellation, such as Back on a cancelable dialog, goes through cancel(), which
     * dismisses first and then notifies onCancel2.
     */
    @Override
    public void cancel() {
        super.cancel();
        if(listener!=null){
            listener.onCancel2();
        }
    }

    private final static int TAG_WEIGHT = 0;
    private final static int TAG_HEIGHT = 1;
    /**
     * Decides which input createView selects and focuses; it starts on the weight field unless
     * setFocusTarget changes it before display.
     */
    private int focusTarget = TAG_WEIGHT;
    /**
     * Initialize the dialog.
     * @param context 上下文
     */
    public InputWeightHeightDialog(Context context)
    {
        super(context, StyleRes.MyDialogStyle);
    }

    /**
     * 输入框转换为数值
     */
    private double parseWeight(String text) {
    	double result = 0;
    	String temp = text;
    	try {
			temp = temp.replace(getContext().getString(StringRes.M_kg), "")
			        .replace(getContext().getString(StringRes.M_lb), "").trim();
			// An empty field or a lone decimal point reads as 0, so Double.parseDouble does not
			// throw on text the user is still typing.
			if ("".equals(temp) || ".".equals(temp))
			{
			    temp = "0";
			}
			
			// The parsed number goes through UnitConverter with the current weightUnit; any other
			// unparsable text is caught below and leaves the result at 0.
			result = UnitConverter.kilogramsToPounds(Double.parseDouble(temp), weightUnit);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	return result;
    }

    private double parseWeight() {
        // Reads the live field text, so a typed value that has not yet been reformatted is used as
        // it stands.
        return parseWeight(weightInput.getText().toString().trim());
    }
    
    /**
     * Unit label for the given weight unit.
     */
    private String unitLabel(int u) {
        // Unit 0 gives the lb label, and every other value gives the kg label.
        return getContext().getString(u == 0 ? StringRes.M_lb : StringRes.M_kg);
    }

    
    private void prepareViews() {
    }

    /**
     * 事件监听
     */
    private void bindListeners()
    {
        // Toggle panels according to panelMode
        if (panelMode == PANEL_IMPERIAL_ONLY) {
            // Only the imperial panels
            imperialPanelTop.setVisibility(View.VISIBLE);
            // panelMode comes from configure; showDefault and showWithNote both pass PANEL_MIXED,
            // so the two single-system branches run only when configure is called directly.
            imperialPanelBottom.setVisibility(View.VISIBLE);
            metricPanelTop.setVisibility(View.GONE);
            metricPanelBottom.setVisibility(View.GONE);
        } else if (panelMode == PANEL_METRIC_ONLY) {
            // Only the metric panels
            imperialPanelTop.setVisibility(View.GONE);
            imperialPanelBottom.setVisibility(View.GONE);
            metricPanelTop.setVisibility(View.VISIBLE);
            metricPanelBottom.setVisibility(View.VISIBLE);
        } else {
            // Mixed: show all panels
            imperialPanelTop.setVisibility(View.VISIBLE);
            imperialPanelBottom.setVisibility(View.VISIBLE);
            metricPanelTop.setVisibility(View.VISIBLE);
            metricPanelBottom.setVisibility(View.VISIBLE);
        }

        // Apply custom Next button label when provided
        if (!TextUtils.isEmpty(nextButtonLabel)) {
            nextButton.setText(nextButtonLabel);
        }

        // Initialize helper texts based on current units
        double weightLbInit = UnitConverter.poundsToKilograms(storedWeight, weightUnit);
        // The stored weight is passed through UnitConverter with weightUnit and shown with two
        // decimals plus the unit label; lastWeightText stays empty here, so currentWeight parses
        // the field text until a unit switch records a text.
        weightInput.setText(UnitConverter.formatDecimal(2, weightLbInit) + " " + unitLabel(weightUnit));
        // updateHeightDisplay also records lastHeightText, so an untouched height field reads back
        // storedHeight rather than its one-decimal display.
        updateHeightDisplay(UnitConverter.toImperialLength(storedHeight, heightUnit));

        // Select all of the weight text when starting
        weightInput.setSelection(0, weightInput.getText().length());
        // On touch the unit label is dropped so only the number is edited, and a zero weight
        // empties the field. Returning false lets the EditText still handle the touch itself.
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                weightInput.requestFocus();
                double weight = parseWeight();
                if (weight == 0){
                    weightInput.setText("");
                }else{
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.poundsToKilograms(weight, weightUnit)));
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(weightInput, 0);
                return false;
            }
        });
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // When focus leaves, the field is parsed again and rewritten with two decimals
                    // and the unit label; updateTabs clears focus on every input, so a unit switch
                    // also triggers this.
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.poundsToKilograms(parseWeight(), weightUnit)) + " " + unitLabel(weightUnit));
                }
            }
        });
        metricWeightRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping a metric row switches weight and height together, so both stay in one
                // system; the switch runs before focusing, so the selected text is already the
                // converted value.
                switchToKg();
                switchToCm();
                weightInput.requestFocus();
                Selection.selectAll(weightInput.getText());
            }
        });
        imperialWeightRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switchToLb();
                switchToInches();
                weightInput.requestFocus();
                Selection.selectAll(weightInput.getText());
            }
        });
        cmInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                cmInput.requestFocus();
                // The height is read through parseHeightInputs, converted with toMetricLength and
                // shown with one decimal and no label, with the cursor placed at the end.
                double height = parseHeightInputs();
                if (height == 0){
                    cmInput.setText("");
                }else{
                    cmInput.setText(UnitConverter.formatDecimal(1, UnitConverter.toMetricLength(height, heightUnit)));
                }
                cmInput.setSelection(cmInput.getText().toString().length());
                return false;
            }
        });
        cmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // On focus loss the cm text is rebuilt from the parsed value, so free-typed
                    // text such as 170 becomes the one-decimal value followed by the cm label.
                    cmInput.setText(UnitConverter.formatDecimal(1, UnitConverter.toMetricLength(parseHeightInputs(), heightUnit))+" " + getContext().getString(StringRes.M_cm));
                }
            }
        });
        feetInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                feetInput.requestFocus();
                if (feetInput.getText() != null) {
                    String trim = feetInput.getText().toString().trim();
                    String trim2 = trim.replace(getContext().getString(StringRes.M_ft), "").trim();
                    // Feet are parsed as a whole number: text such as 5.5 throws, is caught and
                    // stays unchanged, while 0 empties the field.
                    if (!trim2.equals("") && !trim2.equals(".")) {
                        try {
							Integer valueOf = Integer.parseInt(trim2);
							if (valueOf.intValue() == 0) {
							    feetInput.setText("");
							} else {
							    feetInput.setText(String.valueOf(valueOf));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
                    }
                    feetInput.setSelection(feetInput.getText().toString().length());
                }
                return false;
            }
        });
        feetInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String trim = feetInput.getText().toString().trim();
                    // An empty field becomes 0, and the ft label is appended only when the text
                    // does not already end with it, so repeated focus changes do not stack labels.
                    if (TextUtils.isEmpty(trim)) {
                        trim = "0";
                    }
                    String string = getContext().getString(StringRes.M_ft);
                    if (!trim.endsWith(string)) {
                        feetInput.setText(trim + " " + string);
                    }
                }
            }
        });
        inchesInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                inchesInput.requestFocus();
                if (inchesInput.getText() != null) {
                    String trim = inchesInput.getText().toString().trim();
                    String trim2 = trim.replace(getContext().getString(StringRes.M_inch), "").trim();
                    if (!trim2.equals("") && !trim2.equals(".")) {
                    	try {
                    		// Inches are parsed as a double and written back with String.valueOf,
                    		// so a typed 7 is shown as 7.0.
                    		Double valueOf = Double.parseDouble(trim2);
                            if (valueOf.doubleValue() == 0.0d) {
                                inchesInput.setText("");
                            } else {
                                inchesInput.setText(String.valueOf(valueOf));
                            }
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
                    }
                    inchesInput.setSelection(inchesInput.getText().toString().length());
                }
                return false;
            }
        });
        inchesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String trim = inchesInput.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        trim = "0";
                    }
                    String string = getContext().getString(StringRes.M_inch);
                    // Same rule as for feet: an empty field becomes 0 and the inch label is added
                    // only once.
                    if (!trim.endsWith(string)) {
                        inchesInput.setText(trim + " " + string);
                    }
                }
            }
        });
        metricHeightRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same pairing as the weight rows: choosing cm also switches the weight to kg.
                switchToCm();
                switchToKg();
                cmInput.requestFocus();
                Selection.selectAll(cmInput.getText());
            }
        });
        imperialHeightRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing feet and inches also switches the weight to lb, and the feet field
                // takes focus.
                switchToInches();
                switchToLb();
                feetInput.requestFocus();
                Selection.selectAll(feetInput.getText());
            }
        });
        // Cancel
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calls onCancel2 itself and closes with dismiss rather than cancel, so the
                // overridden cancel() and its onCancel2 call do not also run on this path.
                if (listener != null) {
                    listener.onCancel2();
                }
                MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "点击CANCEL");
                dismissSafely();
            }
        });
        // Confirm and validate weight/height
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	double lb = parseWeight();
                // A weight is rejected when it is at least 0 and is below 44.09 or above 2200, on
                // the value parseWeight returns; for example 30 fails and 150 passes.
                boolean isWeightInvalid = Double.compare(lb, 0.0d) >= 0 && (Double.compare(lb, 44.09d) < 0 || Double.compare(lb, 2200.0d) > 0);
                if(isWeightInvalid){
                	Toast.makeText(getContext(), StringRes.check_weight_valid_hint, Toast.LENGTH_SHORT).show();
                    MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "点击NEXT-失败-体重输入不合法");
                    MessageDialogs.showAlert(getContext(), "体检单", "体重输入-失败-不合法");
                    // For the alert both unit labels are stripped and KG or LB is appended by
                    // weightUnit; for example, a field reading 30 in pound mode gives 30LB.
                    if (weightInput.getText() != null && !TextUtils.isEmpty(weightInput.getText().toString())) {
                        String trim = weightInput.getText().toString()
                            .replace(getContext().getString(StringRes.M_kg), "")
                            .replace(getContext().getString(StringRes.M_lb), "").trim();
                        String str = trim + (weightUnit == 1 ? "KG" : "LB");
                        MessageDialogs.showAlert(getContext(), "无效体重", str);
                    }
                    // Returning here leaves the dialog open, so the user can correct the value.
                    return;
                }

                // Height goes through currentHeight, so an untouched field reuses the stored
                // value; it must lie between 20 and 400 inclusive on that scale, so 10 fails and
                // 67 passes.
                double inches = currentHeight();
                boolean isHeightInvalid = Double.compare(inches, 0.0d) >= 0 && (Double.compare(inches, 20.0d) < 0 || Double.compare(inches, 400.0d) > 0);
                if(isHeightInvalid){
                	Toast.makeText(getContext(), StringRes.check_height_valid_hint, Toast.LENGTH_SHORT).show();
                    MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "点击NEXT-失败-身高输入不合法");
                    MessageDialogs.showAlert(getContext(), "体检单", "身高输入-失败-不合法");
                    StringBuilder temp = new StringBuilder();
                    // The alert text is built from the fields of the current height unit, with the
                    // feet and inch labels replaced by FT and IN.
                    if (heightUnit == 3) {
                        temp.append(feetInput.getText().toString().replace(getContext().getString(StringRes.M_ft), "").trim());
                        temp.append("FT ");
                        temp.append(inchesInput.getText().toString().replace(getContext().getString(StringRes.M_inch), "").trim());
                        temp.append("IN");
                    }else{
                        temp.append(cmInput.getText().toString().trim());
                        temp.append("CM");
                    }
                    MessageDialogs.showAlert(getContext(), "无效身高输入", temp.toString());
                    return;
                }

                // All valid: invoke listener with LB/INCH and exit
                MessageDialogs.showAlert(getContext(), "体检单", "体重输入-成功");
                MessageDialogs.showAlert(getContext(), "体检单", "身高输入-成功");
                MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "点击NEXT-成功");
                if (listener != null) {
                    // The callback receives the same two numbers that just passed the range
                    // checks, and the dialog then closes.
                    listener.onConfirm(lb, inches);
                }
                dismissSafely();
            }
        });
        
        // Runs last so the tabs show the configured units; clearing focus here also fires the
        // focus-loss reformatting once the listeners exist.
        updateTabs();
    }

    /**
     * Uses the stored value while the visible text equals lastHeightText and parses the fields
     * otherwise. In feet and inch mode the two field texts are joined with no separator, matching
     * how updateHeightDisplay built lastHeightText, so they compare equal only if neither field
     * has changed.
     */
    private double currentHeight() {
        String imperialText = null;
        String imperialText2 = null;
        if (heightUnit == 3) {
            imperialText = feetInput.getText().toString().trim();
            imperialText2 = inchesInput.getText().toString().trim();
            imperialText = imperialText + imperialText2;
        } else {
            imperialText = cmInput.getText().toString().trim();
        }
        return lastHeightText.compareTo(imperialText) == 0 ? UnitConverter.toImperialLength(storedHeight, heightUnit) : parseHeightInputs();
    }

    /**
     * Lets a unit switch convert from the unrounded storedWeight instead of the two-decimal
     * display, as long as the field still shows the text the last switch wrote.
     */
    private double currentWeight() {
        String str = weightInput.getText().toString().trim();
        return lastWeightText.compareTo(str) == 0 ? UnitConverter.kilogramsToPounds(storedWeight, weightUnit) : parseWeight(str);
    }

    /**
     * The cm row is shown by default, and only unit 3 swaps in the feet and inch row, so any other
     * unit value gets the cm layout. The value goes through toMetricLength before it is split or
     * formatted, and the written text becomes lastHeightText.
     */
    private void updateHeightDisplay(double inches) {
        cmInputRow.setVisibility(View.VISIBLE);
        ftInputRow.setVisibility(View.GONE);
        if (heightUnit == 3) {
            cmInputRow.setVisibility(View.GONE);
            ftInputRow.setVisibility(View.VISIBLE);
            IntDoublePair split = UnitConverter.splitFeetInches(UnitConverter.toMetricLength(inches, heightUnit));
            int feet = (Integer) split.first;
            // The inch remainder is written with String.valueOf and is not rounded the way the cm
            // text is.
            double remainder = (Double) split.second;
            String imperialText = String.valueOf(feet) + " " + getContext().getString(StringRes.M_ft);
            String imperialText2 = String.valueOf(remainder) + " " + getContext().getString(StringRes.M_inch);
            lastHeightText = imperialText + imperialText2;
            feetInput.setText(imperialText);
            inchesInput.setText(imperialText2);
        } else {
            String str = UnitConverter.formatDecimal(1, UnitConverter.toMetricLength(inches, heightUnit)) + " " + getContext().getString(StringRes.M_cm);
            cmInput.setText(str);
            lastHeightText = str;
        }
    }
    
    /**
     * Acts only when the unit really changes. currentWeight is read before weightUnit is updated
     * because its conversion depends on the old unit; the new unit then converts and stores
     * storedWeight, and the formatted text goes into lastWeightText. The alert is posted even when
     * the unit is already kg.
     */
    private void switchToKg() {
        if (weightUnit != 1) {
            double currentWeight2 = currentWeight();
            weightUnit = 1;
            if (listener != null) {
                listener.onWeightUnitChanged(1);
            }
            storedWeight = UnitConverter.poundsToKilograms(currentWeight2, weightUnit);
            String str = UnitConverter.formatDecimal(2, storedWeight) + " " + unitLabel(weightUnit);
            weightInput.setText(str);
            lastWeightText = str;
            updateTabs();
        }
        MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "切换体重单位-KG");
    }
    
    /**
     * Mirror of switchToKg for unit 0: it reads under the old unit, stores the converted weight
     * under the new one and records the text for currentWeight.
     */
    private void switchToLb() {
        if (weightUnit != 0) {
            double currentWeight2 = currentWeight();
            weightUnit = 0;
            if (listener != null) {
                listener.onWeightUnitChanged(0);
            }
            storedWeight = UnitConverter.poundsToKilograms(currentWeight2, weightUnit);
            String str = UnitConverter.formatDecimal(2, storedWeight) + " " + unitLabel(weightUnit);
            weightInput.setText(str);
            lastWeightText = str;
            updateTabs();
        }
        MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "切换体重单位-LB");
    }
    
    
    /**
     * Reads currentHeight under the old unit before changing heightUnit. updateTabs runs before
     * updateHeightDisplay, so any focus-loss reformatting it triggers is then overwritten by the
     * newly formatted text.
     */
    private void switchToCm() {
        if (heightUnit != 0) {
            double fromImperialLength = currentHeight();
            heightUnit = 0;
            if (listener != null) {
                listener.onHeightUnitChanged(0);
            }
            updateTabs();
            updateHeightDisplay(fromImperialLength);
            // storedHeight is converted with toMetricLength under the new unit, the same
            // conversion configure applies to a caller's height.
            storedHeight = UnitConverter.toMetricLength(fromImperialLength, heightUnit);
            cmInput.requestFocus();
        }
        MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "切换身高单位-CM");
    }
    
    /**
     * Mirror of switchToCm for unit 3; after the fields are redrawn, focus moves to the feet
     * input.
     */
    private void switchToInches() {
        if (heightUnit != 3) {
            double fromImperialLength = currentHeight();
            heightUnit = 3;
            if (listener != null) {
                listener.onHeightUnitChanged(3);
            }
            updateTabs();
            updateHeightDisplay(fromImperialLength);
            storedHeight = UnitConverter.toMetricLength(fromImperialLength, heightUnit);
            feetInput.requestFocus();
        }
        MessageDialogs.showAlert(getContext(), "身高体重输入对话框", "切换身高单位-IN");
    }
    /**
     * Clearing focus from every input first fires their focus-loss listeners, which put the unit
     * labels back. Weight unit 1 highlights kg and 0 highlights lb; any other weight value leaves
     * both tabs as they were.
     */
    private void updateTabs() {
        feetInput.clearFocus();
        inchesInput.clearFocus();
        cmInput.clearFocus();
        weightInput.clearFocus();
        if (weightUnit != 1) {
            if (weightUnit == 0) {
                kgTab.setTextColor(Color.parseColor("#979797"));
                kgTab.setBackgroundResource(DrawableRes.left_radioswith_seleted);
                lbTab.setTextColor(getContext().getResources().getColor(ColorRes.right_radioswith_tagClick));
                lbTab.setBackgroundResource(DrawableRes.right_radioswith_seleted);
            }
        } else {
            lbTab.setTextColor(Color.parseColor("#979797"));
            lbTab.setBackgroundResource(DrawableRes.left_radioswith_seleted);
            kgTab.setTextColor(getContext().getResources().getColor(ColorRes.right_radioswith_tagClick));
            kgTab.setBackgroundResource(DrawableRes.right_radioswith_seleted);
        }
        // Units 0 and 2 highlight the CM tab, units 1 and 3 the IN tab
        if (heightUnit != 0 && heightUnit != 2) {
            if (heightUnit != 1 && heightUnit != 3) {
                // A height unit other than 0 to 3 leaves both height tabs untouched.
                return;
            }
            cmTab.setTextColor(Color.parseColor("#979797"));
            cmTab.setBackgroundResource(DrawableRes.left_radioswith_seleted);
            inTab.setTextColor(getContext().getResources().getColor(ColorRes.right_radioswith_tagClick));
            inTab.setBackgroundResource(DrawableRes.right_radioswith_seleted);
            return;
        }
        inTab.setTextColor(Color.parseColor("#979797"));
        inTab.setBackgroundResource(DrawableRes.left_radioswith_seleted);
        cmTab.setTextColor(getContext().getResources().getColor(ColorRes.right_radioswith_tagClick));
        cmTab.setBackgroundResource(DrawableRes.right_radioswith_seleted);
    }
    
    /**
     * Only stores the settings, with the mixed panel and the layout's own Next text; display must
     * still be called before anything appears.
     */
    public void showDefault(int weightUnit, double weight, int heightUnit, double height, WeightHeightCallback callback) {
        configure(PANEL_MIXED, weightUnit, weight, heightUnit, height, callback, "");
    }
    
    /**
     * Like showDefault, but nextLabel replaces the Next text when it is non-empty; this also only
     * configures.
     */
    public void showWithNote(int weightUnit, double weight, int heightUnit, double height, WeightHeightCallback callback, String nextLabel) {
        configure(PANEL_MIXED, weightUnit, weight, heightUnit, height, callback, nextLabel);
    }
    
    /**
     * Must run before display, because bindListeners reads every field set here. weight is stored
     * as given, while height goes through toMetricLength with heightUnit, and bindListeners
     * converts each back before showing it.
     */
    public void configure(int panelMode, int weightUnit, double weight, int heightUnit, double height, WeightHeightCallback callback, String nextButtonLabel) {
        this.weightUnit = weightUnit;
        this.storedWeight = weight;
        this.heightUnit = heightUnit;
        this.storedHeight = UnitConverter.toMetricLength(height, heightUnit);
        this.listener = callback;
        this.panelMode = panelMode;
        this.nextButtonLabel = nextButtonLabel;
    }

    public View createView() {
        // Inflate combined dialog layout for weight and height
        View inflate = LayoutInflater.from(getContext()).inflate(
                LayoutRes.dlg_input_weight_height, null);

        // bindViews must come before bindListeners, because the listeners and the initial texts
        // use the view fields it assigns.
        bindViews(inflate);
        prepareViews();

        // Bind all listeners and event handlers
        bindListeners();

        // Apply inflated layout as dialog content
        setContentView(inflate);
        getWindow().setBackgroundDrawableResource(DrawableRes.dlgcircle);
        // Focus and select the requested input
        try {
            // The height target selects the feet field in unit 3 and the cm field otherwise; any
            // other focusTarget value runs no focus code, and exceptions are printed and ignored.
            if (focusTarget == TAG_WEIGHT) {
                if (weightInput != null) {
                    weightInput.setSelection(0, weightInput.getText().length());
                    weightInput.requestFocus();
                }
            } else if (focusTarget == TAG_HEIGHT) {
                if (heightUnit == 3) {
                    if (feetInput != null) {
                        feetInput.setSelection(0, feetInput.getText().length());
                        feetInput.requestFocus();
                    }
                } else {
                    if (cmInput != null) {
                        cmInput.setSelection(0, cmInput.getText().length());
                        cmInput.requestFocus();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inflate;
    }

    /**
     * Accepts TAG_WEIGHT (0) or TAG_HEIGHT (1) and only has an effect when it is set before
     * display.
     */
    public void setFocusTarget(int focusTag) {
        this.focusTarget = focusTag;
    }

    public void display() {
        // show() runs before createView, so the content view is set on a dialog that is already
        // showing; each createView call inflates and binds a new view tree.
        show();
        
        createView();
    }

    /**
     * In feet and inch mode, feet are parsed as an integer and inches as a double and combined as
     * feet*12+inch, so 5 and 7.5 give 67.5; in other modes the cm field is parsed. Labels are
     * stripped, and empty or '.' reads as 0. Any NumberFormatException, such as 5.5 in feet, makes
     * the whole value 0, and the result goes through toImperialLength with heightUnit.
     */
    private double parseHeightInputs()
    {
        double value = 0.0;
        try
        {
            if (heightUnit == 3)
            {
                String strFeet = feetInput.getText().toString().trim();
                strFeet = strFeet.replace(getContext().getString(StringRes.M_ft), "").trim();
                int feet = Integer.parseInt(strFeet.equals("") || strFeet.equals(".") ? "0" : strFeet);
                String strInch = inchesInput.getText().toString().trim();
                strInch = strInch.replace(getContext().getString(StringRes.M_inch), "").trim();
                double inch = Double.parseDouble(strInch.equals("") || strInch.equals(".") ? "0" : strInch);
                value = feet * 12 + inch;
            }
            else
            {
                String s = cmInput.getText().toString().trim();
                s = s.replace(getContext().getString(StringRes.M_cm), "").trim();
                value = Double.parseDouble(s.equals("") || s.equals(".") ? "0" : s);
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            value = 0.0;
        }
        return UnitConverter.toImperialLength(value, heightUnit);
    }
    /**
     * Safely dismiss the dialog and log possible exceptions.
     */
    private void dismissSafely()
    {
        try
        {
            // Both Cancel and a successful Next close the dialog through here.
            dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 控件绑定assign views from layout to class fields
     */
    private void bindViews(View inflate) {
        // Every field that bindListeners and updateTabs use is assigned here; an id missing from
        // the layout leaves its field null, and the first listener setup that uses it fails.
        cancelButton = (Button) inflate.findViewById(ViewIds.cancel_btn);
        nextButton = (Button) inflate.findViewById(ViewIds.next_btn);

        weightInput = (EditText) inflate.findViewById(ViewIds.weight_metric);
        metricWeightRow = (RelativeLayout) inflate.findViewById(ViewIds.weight_metric_layout);
        kgTab = (TextView) inflate.findViewById(ViewIds.metric_tag);
        imperialWeightRow = (RelativeLayout) inflate.findViewById(ViewIds.weight_imperial_layout);
        lbTab = (TextView) inflate.findViewById(ViewIds.imperial_tag);
        cmInputRow = (LinearLayout) inflate.findViewById(ViewIds.layout_cm);
        cmInput = (EditText) inflate.findViewById(ViewIds.height_metric);
        ftInputRow = (LinearLayout) inflate.findViewById(ViewIds.layout_ft);
        feetInput = (EditText) inflate.findViewById(ViewIds.height_imperial_ft);
        inchesInput = (EditText) inflate.findViewById(ViewIds.height_imperial_inch);

        metricHeightRow = (RelativeLayout) inflate.findViewById(ViewIds.height_metric_layout);
        cmTab = (TextView) inflate.findViewById(ViewIds.cm_tag);
        imperialHeightRow = (RelativeLayout) inflate.findViewById(ViewIds.height_imperial_layout);
        inTab = (TextView) inflate.findViewById(ViewIds.in_tag);

        metricPanelTop = inflate.findViewById(ViewIds.metric_top_layout);
        metricPanelBottom = inflate.findViewById(ViewIds.metric_button_layout);
        imperialPanelTop = inflate.findViewById(ViewIds.imperial_top_layout);
        imperialPanelBottom = inflate.findViewById(ViewIds.imperial_button_layout);
    }
    
    // Panel mode constants
    private static final int PANEL_MIXED = 0;
    /**
     * panelMode uses these values, and the field starts at PANEL_MIXED until configure replaces
     * it.
     */
    private static final int PANEL_IMPERIAL_ONLY = 2; // shows the imperial panels only
    private static final int PANEL_METRIC_ONLY = 1;   // shows the metric panels only
    private int panelMode = PANEL_MIXED;
}
