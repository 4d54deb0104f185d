package resources;

/**
 * Colour ids by the names its callers use, read from the generated R.
 */
public final class ChartColors {
    public static int selectedValueText = R.color.selected_value_text;
    public static int valueText = R.color.value_text;
}
