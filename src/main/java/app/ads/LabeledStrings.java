package app.ads;

public final class LabeledStrings {

  public final String primary;

  public final String secondary;

  public final String tertiary;

  public LabeledStrings(String str, String str2, String str3) {
    this.primary = str;
    this.secondary = str2;
    this.tertiary = str3;
  }

  /**
   * Leaves secondary and tertiary null, so readers must handle both being absent.
   */
  public static LabeledStrings ofPrimary(String str) {
    return new LabeledStrings(str, null, null);
  }

  public static LabeledStrings ofAll(String str, String str2, String str3) {
    return new LabeledStrings(str, str2, str3);
  }
}
