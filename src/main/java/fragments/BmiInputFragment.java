/*
 * Builds a weight-entry screen that keeps the weight in pounds, shows it in pounds or kilograms,
 * computes BMI from it and a height in centimetres, and draws the result in a BMIView.
 * onCreateView inflates the layout and binds views, lets the subclass fill its cards through
 * initCards, then wires the text watcher, touch, focus and unit listeners, and wires the click
 * listeners last. Every text change in the weight field reparses it into pounds and recomputes
 * BMI, so programmatic setText calls also refresh the chart. Height, gender, profile type and age
 * come back through the weight/height dialog and birth-date dialog callbacks, and confirming one
 * dialog can open the next.
 */
package fragments;

import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.units.BmiPreferences;
import app.units.MessageDialogs;
import app.units.UnitConverter;

import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.view.BMIView;

import java.math.BigDecimal;

import ui.birthdate.BirthDateDialogFragment;

/** 体重输入页共用：编辑卡、身高弹窗、BMI 图、单位切换、Next 等。 */
public abstract class BmiInputFragment extends BaseFragment
        implements InputWeightHeightDialog.WeightHeightCallback, BirthDateDialogFragment.Listener {
    /**
     * Host activity, set in onAttach and again in onCreateView; string lookups, system services,
     * BMIView creation and dialogs all go through it, so it must be set before bindViews runs.
     */
    protected Activity activity;
    private View rootView;
    protected RelativeLayout nextCard;
    protected TextView titleView;
    protected TextView titleText;
    protected TextView subtitleView;
    protected FrameLayout resultFrame;

    private EditText weightInput;
    private RelativeLayout kgUnitButton;
    private TextView kgLabel;
    private RelativeLayout lbUnitButton;
    private TextView lbLabel;
    private ViewGroup bmiPanel;
    private BMIView bmiView;
    protected TextView heightPrompt;
    public NestedScrollView scrollView;

    protected LinearLayout formLayout;
    protected View editArea;
    private View editButton;
    private View editEntry;

    private TextView bmiLabel;
    private TextView bmiValueText;

    private EditText convertedInput;
    protected ViewGroup contentGroup;

    protected ImageView bmiToggle;
    private ImageView editPencil;
    private TextView valueLabel;

    /**
     * Whether the user wants the BMI panel; loaded from BmiPreferences in setupListeners and saved
     * back each time the toggle is clicked.
     */
    private boolean bmiVisible = true;
    // 0: lb，1: kg；weight 始终以 lb 保存
    protected int unitMode = 0;

    /**
     * Weight in pounds, refreshed from the field on every recalculation and also set by onConfirm
     * when the dialog returns a positive value.
     */
    protected double weight = 0;
    /**
     * Height in centimetres; updateBmi divides it by 100 to get metres.
     */
    protected double height = 0;
    protected int gender = 0;
    protected long age = 0;

    /**
     * Profile type from the birth-date dialog; -1 counts as a missing profile, while the default 0
     * does not.
     */
    protected int profileType;
    /**
     * Exact text the last unit-button switch wrote into the field; readWeightInKg compares against
     * it to tell whether the field has changed since.
     */
    private String lastUnitText = "";

    /**
     * Last BMI computed by updateBmi, or 0 after a reset; setupListeners uses it to decide the
     * initial panel visibility.
     */
    private double bmiValue;
    /**
     * Unrounded weight in the unit chosen by the last unit-button switch, reused by readWeightInKg
     * so repeated switching does not compound the two-decimal rounding of the displayed text.
     */
    private double storedWeight;

    /**
     * Called from setupViews after bindViews, so subclasses can use every bound view.
     */
    abstract protected void initCards();


    protected String getTrackingPage() {
        return "运动结果输入界面";
    }

    protected int getLayoutId() {
        return LayoutRes.bmi_input_fragment;
    }

    private void initExtras() {
    }

    /**
     * Height of the BMIView bar, truncated to an int and passed as pixels in bindViews.
     */
    protected float getRectHeight() {
        return 28;
    }

    protected double getHeightValue() {
        return height;
    }

    /**
     * Any height below 0.001, including zero and negative values, counts as missing.
     */
    protected boolean isHeightMissing() {
        return Double.compare(getHeightValue(), 0.001) < 0;
    }

    protected boolean isProfileMissing() {
        return age <= 0 || profileType == -1;
    }

    protected void onBmiShown() {
    }

    /**
     * Returns the field parsed into pounds; parseWeight turns blank or unparseable text into 0.
     */
    public double getWeightFromField() {
        return parseWeight(convertedInput.getText().toString().trim());
    }

    protected abstract void onEditButton();

    protected abstract void onNextClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against container.
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);
        setupViews();
        // Click listeners come last; setupClickListeners calls refreshUnitStyles, which needs the
        // views bound above.
        setupClickListeners();
        return rootView;
    }

    private void setupViews() {
        initCards();
        setupListeners();
    }

    protected void bindViews(View root) {
        scrollView = root.findViewById(ViewIds.scroll_view);
        titleText = root.findViewById(ViewIds.card_title);
        weightInput = root.findViewById(ViewIds.card_edit_text);
        kgUnitButton = root.findViewById(ViewIds.left_edit_select_rlt);
        kgLabel = root.findViewById(ViewIds.card_left_edit_text);
        lbUnitButton = root.findViewById(ViewIds.right_edit_select_rlt);
        lbLabel = root.findViewById(ViewIds.card_right_edit_text);
        bmiPanel = root.findViewById(ViewIds.perfect_weight_card_bg);
        // The BMIView is built in code and inserted at index 0, so it is drawn beneath the panel's
        // existing children.
        bmiView = new BMIView(activity);
        bmiView.setRectHeightPx((int) getRectHeight());
        bmiPanel.addView(bmiView, 0);
        heightPrompt = root.findViewById(ViewIds.edit_height_hint);
        resultFrame = root.findViewById(ViewIds.result_card);
        nextCard = root.findViewById(ViewIds.next_button);
        contentGroup = root.findViewById(ViewIds.card_content);
        titleView = root.findViewById(ViewIds.next_title);
        subtitleView = root.findViewById(ViewIds.next_target);
        valueLabel = root.findViewById(ViewIds.card_target);
        // Looked up by the same card_edit_text id as weightInput on the same root, so both fields
        // refer to one EditText and reads or writes through either name hit that field.
        convertedInput = root.findViewById(ViewIds.card_edit_text);
        bmiLabel = root.findViewById(ViewIds.bmi_title);
        bmiValueText = root.findViewById(ViewIds.bmi_text);
        editPencil = root.findViewById(ViewIds.edit_height_button);
        bmiToggle = root.findViewById(ViewIds.height_layout_show_bg);
        editArea = root.findViewById(ViewIds.height_layout);
        formLayout = root.findViewById(ViewIds.bmi_layout);
        editButton = root.findViewById(ViewIds.edit_layout_2);
        editEntry = root.findViewById(ViewIds.edit_view);
    }

    protected void setupClickListeners() {
        // Keeps the soft keyboard hidden when the window gains focus; the touch listener on the
        // weight field opens it explicitly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initExtras();
        // Applies label colours and hint for the starting unitMode and clears any focus on the
        // weight field.
        refreshUnitStyles();
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditButton();
            }
        });
        // The edit icon and the edit area both open the dialog on tab 0; the height prompt below
        // opens it on tab 1.
        editEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogs.showAlert(activity, getTrackingPage(), "点击BMI EDIT ICON");
                logEditClick();
                showHeightDialog();
            }
        });
        editArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogs.showAlert(activity, getTrackingPage(), "点击BMI EDIT");
                logEditClick();
                showHeightDialog();
            }
        });
        heightPrompt.setText(Html.fromHtml(activity.getString(StringRes.input_height_hint)));
        heightPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogs.showAlert(activity, getTrackingPage(), "点击输入身高");
                logEditClick();
                showInputDialog(1);
            }
        });
        nextCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogs.showAlert(activity, getTrackingPage(), "点击NEXT-卡片按钮");
                onNextClick();
            }
        });
    }

    protected void logEditClick() {
        MessageDialogs.showCheckAlert("bmi_log_1st", "", "1119_bmi_log_1st");
        MessageDialogs.showAlert(activity, "bmi_edit_click", "");
    }

    protected void logWeightEdit() {
        MessageDialogs.showAlert(activity, "weight_edit_click", "");
    }

    public void setupListeners() {
        // The starting weight is written before the text watcher is attached, so this setText does
        // not trigger a recalculation; recalculateBmi is called explicitly at the end instead.
        showWeightValue(weight);
        weightInput.addTextChangedListener(new InputTextWatcher());
        // Runs on every touch event, not only the press. It replaces the field with the bare
        // two-decimal number, or with empty text when the parsed weight is 0, so the unit suffix
        // is gone while typing. Returning false leaves normal EditText touch handling in place.
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputField(BmiInputFragment.this).requestFocus();
                double lb = getWeightFromField();
                if (lb == 0) {
                    getInputField(BmiInputFragment.this).setText("");
                } else {
                    double display = UnitConverter.poundsToKilograms(lb, unitMode);
                    String s = UnitConverter.formatDecimal(2, display);
                    getInputField(BmiInputFragment.this).setText(s);
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getInputField(BmiInputFragment.this), 0);
                return false;
            }
        });
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the text is reparsed and written back to two decimals followed
                // by the label for the current unitMode.
                if (!hasFocus) {
                    TextView inputField = getInputField(BmiInputFragment.this);
                    double lb = getWeightFromField();
                    double display = UnitConverter.poundsToKilograms(lb, unitMode);
                    String text = UnitConverter.formatDecimal(2, display) + " " + getUnitLabel(unitMode);
                    inputField.setText(text);
                } else {
                    logWeightEdit();
                }
            }
        });
        kgUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before unitMode changes: parsing and kilogramsToPounds depend on the
                // current mode, so reading afterwards would interpret the old number in the new
                // unit.
                if (unitMode != 1) {
                    double lb = readWeight(BmiInputFragment.this);
                    unitMode = 1;
                    // storedWeight keeps the unrounded value for the new mode; the field shows it
                    // only to two decimals.
                    storedWeight = UnitConverter.poundsToKilograms(lb, 1);
                    String newText = UnitConverter.formatDecimal(2, getStoredWeight(BmiInputFragment.this)) + " " + getUnitLabel(unitMode);
                    // setText fires the text watcher, which reparses under the new unitMode and
                    // refreshes the BMI.
                    getInputField(BmiInputFragment.this).setText(newText);
                    // Recording the written text lets the next switch reuse storedWeight if the
                    // field is left unchanged.
                    setLastUnitText(BmiInputFragment.this, newText);
                    refreshUnitStyles();
                    onKgSelected();
                }
                MessageDialogs.showAlert(activity, getTrackingPage(), "体重单位切换-KG");
            }
        });
        lbUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the kilogram switch for mode 0; the same read-before-change order
                // applies.
                if (unitMode != 0) {
                    double kg = readWeight(BmiInputFragment.this);
                    unitMode = 0;
                    storedWeight = UnitConverter.poundsToKilograms(kg, 0);
                    String newText = UnitConverter.formatDecimal(2, getStoredWeight(BmiInputFragment.this)) + " " + getUnitLabel(unitMode);
                    getInputField(BmiInputFragment.this).setText(newText);
                    setLastUnitText(BmiInputFragment.this, newText);
                    refreshUnitStyles();
                    onLbSelected();
                }
                MessageDialogs.showAlert(activity, getTrackingPage(), "体重单位切换-LB");
            }
        });
        // The panel opens only if the saved preference is on and bmiValue is 0 (not yet computed)
        // or within 15 to 40 inclusive; a bmiValue of 45, for example, keeps it hidden even with
        // the preference on.
        bmiVisible = BmiPreferences.isBmiShown(activity);
        if (bmiVisible) {
            if (bmiValue == 0 || (bmiValue >= 15 && bmiValue <= 40)) {
                showBmiPanel();
            } else {
                hideBmiPanel();
            }
        } else {
            hideBmiPanel();
        }
        bmiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, applies it to the panel and persists it, so later setupListeners
                // calls start from the user's choice.
                if (isBmiVisible(BmiInputFragment.this)) {
                    setBmiVisible(BmiInputFragment.this, false);
                    hideBmiPanelStatic(BmiInputFragment.this);
                    MessageDialogs.showAlert(activity, getTrackingPage(), "点击BMI标题-隐藏BMI");
                } else {
                    setBmiVisible(BmiInputFragment.this, true);
                    showBmiPanelStatic(BmiInputFragment.this);
                    MessageDialogs.showAlert(activity, getTrackingPage(), "点击BMI标题-显示BMI");
                }
                BmiPreferences.setBmiShown(activity, isBmiVisible(BmiInputFragment.this));
            }
        });
        // Both colours are passed as a fully transparent ARGB string.
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        // Computes the initial BMI from the field and the height, then shows or hides the edit
        // controls depending on whether a height exists.
        recalculateBmi();
        updateEditVisibility();
    }

    /**
     * These package-level static helpers let the inner listener classes reach private members
     * through an explicit fragment argument.
     */
    static void recalculateBmi(BmiInputFragment fragment) {
        fragment.recalculateBmi();
    }

    private void recalculateBmi() {
        // Stores the parsed pound value into weight before computing, so weight always follows the
        // field text.
        weight = getWeightFromField();
        updateBmi(weight, getHeightValue());
    }

    protected String getUnitLabel(int unit) {
        // Unit 0 gives the pounds label; any other value gives the kilograms label.
        return activity.getString(unit == 0 ? StringRes.unit_lbs : StringRes.unit_kg);
    }

    /**
     * weightLB must be in pounds and heightCm in centimetres; if either is zero or negative the
     * chart is reset to 0, the text cleared and the label hidden. Otherwise, for example, 154.3236
     * lb and 175 cm give 154.3236 / 2.2046226218488 ≈ 70 kg and 70 / (1.75 × 1.75) ≈ 22.857, shown
     * as 22.86 followed by the suffix string.
     */
    private void updateBmi(double weightLB, double heightCm) {
        if (weightLB <= 0 || heightCm <= 0) {
            bmiValue = 0;
            bmiView.setBMIValue(0);
            bmiValueText.setText("");
            bmiLabel.setVisibility(View.INVISIBLE);
            return;
        }
        double weightKg = weightLB / 2.2046226218488;
        double heightMeters = heightCm / 100.0;
        if (heightMeters != 0) {
            bmiValue = weightKg / (heightMeters * heightMeters);
            bmiView.setBMIValue(bmiValue);
            MessageDialogs.showAlert(activity, "体检单", "bmi刷新数");
        }
        // Reopens the panel on each valid computation when the preference is on; showBmiPanel
        // still shows the height prompt instead if no height is set.
        if (bmiVisible) {
            showBmiPanel();
        }
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP rounding to two places
        // then gives the displayed figure.
        BigDecimal bm = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
        bmiValueText.setText(bm.toPlainString() + getResources().getString(StringRes.bmi_value_suffix));
        bmiLabel.setVisibility(View.VISIBLE);
    }

    private void showWeightValue(double valueLB) {
        setWeightText(UnitConverter.poundsToKilograms(valueLB, unitMode));
    }

    /**
     * Receives the value after poundsToKilograms has been applied with unitMode; zero or below
     * blanks the field and hides valueLabel, while anything positive is written to two decimals
     * with the unit label.
     */
    private void setWeightText(double valueLB) {
        if (Double.compare(valueLB, 0) > 0) {
            convertedInput.setText(UnitConverter.formatDecimal(2, valueLB) + " " + getUnitLabel(unitMode));
            valueLabel.setVisibility(View.VISIBLE);
        } else {
            convertedInput.setText("");
            valueLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Strips the kilogram and pound labels, treats blank text or a lone "." as 0, then converts
     * with kilogramsToPounds for the current unitMode. Text that still fails to parse, such as
     * "7a", is logged and yields 0, so callers never see the exception.
     */
    private double parseWeight(String text) {
        double kg = 0;
        try {
            String number = text.replace(activity.getString(StringRes.unit_kg), "");
            number = number.replace(activity.getString(StringRes.unit_lbs), "");
            number = number.trim();
            if (number.equals("") || number.equals(".")) {
                number = "0";
            }
            kg = Double.parseDouble(number);
            kg = UnitConverter.kilogramsToPounds(kg, unitMode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return kg;
    }

    private void hideBmiPanel() {
        bmiPanel.setVisibility(View.GONE);
        bmiToggle.setImageResource(DrawableRes.bmi_hidden_icon);
        bmiView.setVisibility(View.GONE);
        heightPrompt.setVisibility(View.GONE);
    }

    /**
     * With no usable height, the prompt to enter one replaces the chart. onBmiShown fires only
     * when the chart goes from not visible to visible, not on every refresh.
     */
    private void showBmiPanel() {
        bmiToggle.setImageResource(DrawableRes.bmi_shown_icon);
        if (isHeightMissing()) {
            heightPrompt.setVisibility(View.VISIBLE);
            bmiPanel.setVisibility(View.GONE);
            bmiView.setVisibility(View.GONE);
        } else {
            heightPrompt.setVisibility(View.GONE);
            bmiPanel.setVisibility(View.VISIBLE);
            if (bmiView.getVisibility() != View.VISIBLE) {
                onBmiShown();
            }
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    protected void onKgSelected() {
    }

    protected void onLbSelected() {
    }

    /**
     * Hides the keyboard and clears focus first; if the field had focus, clearing it runs the
     * focus listener, which rewrites the text with its unit label. Only modes 0 and 1 restyle the
     * labels and hint.
     */
    private void refreshUnitStyles() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        weightInput.clearFocus();
        if (unitMode == 0) {
            lbLabel.setTextColor(activity.getResources().getColor(ColorRes.unit_text));
            lbLabel.setBackgroundColor(activity.getResources().getColor(ColorRes.unit_selected_bg));
            kgLabel.setTextColor(activity.getResources().getColor(ColorRes.unit_text));
            kgLabel.setBackgroundColor(activity.getResources().getColor(ColorRes.unit_unselected_bg));
            convertedInput.setHint("0.00 " + getUnitLabel(0));
        } else if (unitMode == 1) {
            kgLabel.setTextColor(activity.getResources().getColor(ColorRes.unit_text));
            kgLabel.setBackgroundColor(activity.getResources().getColor(ColorRes.unit_selected_bg));
            lbLabel.setTextColor(activity.getResources().getColor(ColorRes.unit_text));
            lbLabel.setBackgroundColor(activity.getResources().getColor(ColorRes.unit_unselected_bg));
            convertedInput.setHint("0.00 " + getUnitLabel(1));
        }
    }

    static boolean isBmiVisible(BmiInputFragment fragment) {
        return fragment.bmiVisible;
    }

    static double getStoredWeight(BmiInputFragment fragment) {
        return fragment.storedWeight;
    }

    static EditText getInputField(BmiInputFragment fragment) {
        return fragment.weightInput;
    }

    static void setLastUnitText(BmiInputFragment fragment, String text) {
        fragment.lastUnitText = text;
    }

    static void setBmiVisible(BmiInputFragment fragment, boolean visible) {
        fragment.bmiVisible = visible;
    }

    static void setStoredWeight(BmiInputFragment fragment, double value) {
        fragment.storedWeight = value;
    }

    static void hideBmiPanelStatic(BmiInputFragment fragment) {
        fragment.hideBmiPanel();
    }

    static void showBmiPanelStatic(BmiInputFragment fragment) {
        fragment.showBmiPanel();
    }

    static void refreshUnitStylesStatic(BmiInputFragment fragment) {
        fragment.refreshUnitStyles();
    }

    static double readWeight(BmiInputFragment fragment) {
        return fragment.readWeightInKg();
    }

    /**
     * Returns the same pound-based value parseWeight gives. If the field still shows exactly the
     * text the last unit switch wrote, storedWeight is converted back with kilogramsToPounds,
     * avoiding the rounding in the displayed text; otherwise the text is parsed.
     */
    private double readWeightInKg() {
        String text = weightInput.getText().toString().trim();
        double kg;
        if (lastUnitText.compareTo(text) == 0) {
            kg = UnitConverter.kilogramsToPounds(storedWeight, unitMode);
        } else {
            kg = parseWeight(text);
        }
        return kg;
    }

    /**
     * Without a height only the pencil is shown; once a height exists, the edit area and the BMI
     * toggle replace it.
     */
    private void updateEditVisibility() {
        if (isHeightMissing()) {
            editArea.setVisibility(View.GONE);
            editPencil.setVisibility(View.VISIBLE);
            bmiToggle.setVisibility(View.GONE);
        } else {
            editPencil.setVisibility(View.GONE);
            editArea.setVisibility(View.VISIBLE);
            bmiToggle.setVisibility(View.VISIBLE);
        }
    }

    public void showHeightDialog() {
        showInputDialog(0);
    }

    /**
     * Hides the keyboard, then passes tabIndex to setFocusTarget; the height edit paths use 0 and
     * the height prompt uses 1. The variant with the button note is chosen only when the profile
     * is complete. An IllegalStateException while building or showing the dialog is printed and
     * swallowed.
     */
    public void showInputDialog(int tabIndex) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog(getContext());
            dialog.setFocusTarget(tabIndex);
            if (isProfileMissing()) {
                dialog.showDefault(unitMode, getWeightFromField(), gender, height, this);
            } else {
                dialog.showWithNote(unitMode, getWeightFromField(), gender, height, this, activity.getString(StringRes.weight_dialog_button));
            }
            dialog.display();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the birth-date dialog with the current profile type and age; its result comes back
     * through onSave.
     */
    public void showProfileDialog() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            BirthDateDialogFragment dialog = new BirthDateDialogFragment();
            dialog.configure(profileType, age, this);
            // The host must be an androidx.appcompat.app.AppCompatActivity; any other host throws
            // ClassCastException, which is not caught here.
            dialog.show(((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager(), "ProfileDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        // Ignores a repeat of the current unit and any value other than 0 or 1. The field is read
        // under the old mode, then rewritten for the new one.
        if (unitMode != unit) {
            if (unit == 0) {
                double kg = getWeightFromField();
                unitMode = 0;
                setWeightText(UnitConverter.poundsToKilograms(kg, 0));
                refreshUnitStyles();
            } else if (unit == 1) {
                double lb = getWeightFromField();
                unitMode = 1;
                setWeightText(UnitConverter.poundsToKilograms(lb, 1));
                refreshUnitStyles();
            }
        }
    }

    @Override
    public void onHeightUnitChanged(int genderVal) {
        // The received value is stored in gender as it stands.
        this.gender = genderVal;
    }

    /**
     * Only positive values replace weight and height, but showWeightValue and updateBmi receive
     * the raw arguments. The setText inside showWeightValue first triggers a watcher recalculation
     * with the stored height; the explicit updateBmi runs after it, so its result is what stays on
     * screen. When age or profile type is still missing, the birth-date dialog follows.
     */
    @Override
    public void onConfirm(double weightLB, double heightCm) {
        if (Double.compare(weightLB, 0) > 0) {
            this.weight = weightLB;
        }
        if (Double.compare(heightCm, 0) > 0) {
            this.height = heightCm;
        }
        refreshUnitStyles();
        showWeightValue(weightLB);
        updateBmi(weightLB, heightCm);
        if (isProfileMissing()) {
            showProfileDialog();
        }
        updateEditVisibility();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPrevious() {
        // Reopens the weight/height dialog on tab 0.
        showHeightDialog();
    }

    @Override
    public void onSave(int typeVal, long ageVal) {
        this.profileType = typeVal;
        this.age = ageVal;
    }

    @Override
    public void onCancel2() {
    }

    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for user typing and for every programmatic setText, so each rewrite of the
            // field recomputes weight and BMI.
            recalculateBmi(BmiInputFragment.this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so the activity is available before onCreateView assigns it again.
        this.activity = activity;
    }
}
