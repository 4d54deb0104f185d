/*
 * Holds up to three strings. ofPrimary sets only the first and leaves the other two null, while
 * ofAll sets all three.
 */
package app.ads;

public final class LabeledStrings {

  public final String primary;

  public final String secondary;

  public final String tertiary;

  public LabeledStrings(String primary, String secondary, String tertiary) {
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  public static LabeledStrings ofPrimary(String primary) {
    return new LabeledStrings(primary, null, null);
  }

  public static LabeledStrings ofAll(String primary, String secondary, String tertiary) {
    return new LabeledStrings(primary, secondary, tertiary);
  }
}
