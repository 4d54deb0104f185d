package res;

/**
 * Layout ids by the names their callers use, read from the generated R.
 */
public final class LayoutRes {
    public static int dlg_input_weight_height = R.layout.dlg_input_weight_height;
    public static int datePickerDialog = R.layout.date_picker_dialog;
    public static int popupMenu = R.layout.popup_menu;
    public static int bmi_input_fragment = R.layout.bmi_input_fragment;
    public static int result_fragment = R.layout.result_fragment;
    public static int BIRTHDATE_DIALOG = R.layout.birth_date_dialog;
}
