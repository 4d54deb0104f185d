package app.ids;

/**
 * Dimension ids, read from the generated R.
 */
public final class DimenRes {
    public static int dpUnit = R.dimen.dp_unit;
    public static int spUnit = R.dimen.sp_unit;
}
