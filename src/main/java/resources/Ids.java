package resources;

/**
 * View ids by the names its callers use, read from the generated R.
 */
public final class Ids {
    public static int btnCancel = R.id.btnCancel;
    public static int btnConfirm = R.id.btnConfirm;
    public static int caloriesIcon = R.id.caloriesIcon;
    public static int caloriesText = R.id.caloriesText;
    public static int optionalView = R.id.optionalView;
    public static int progressBar = R.id.progressBar;
    public static int stepsIcon = R.id.stepsIcon;
    public static int stepsText = R.id.stepsText;
    public static int titleText = R.id.titleText;
    public static int unitPicker = R.id.unitPicker;
}
