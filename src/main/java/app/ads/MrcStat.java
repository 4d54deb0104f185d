/*
 * A stat stored under the fixed key "mrcStat". It passes key, value, index and fill limit to
 * AdSlot3 and adds a threshold, a measured flag and a mutable current value that starts at 0.
 */
package app.ads;

public class MrcStat extends AdSlot3 {

  public final float threshold;

  public final boolean measured;

  public float currentValue = 0.0f;

  public MrcStat(String key, String value, float threshold, int index, boolean measured, int fillLimit) {
    super(key, value, index, fillLimit);
    this.threshold = threshold;
    this.measured = measured;
  }

  public static MrcStat create(String value, float threshold, int index, boolean measured, int fillLimit) {
    return new MrcStat("mrcStat", value, threshold, index, measured, fillLimit);
  }

  public void setCurrentValue(float currentValue) {
    this.currentValue = currentValue;
  }

  public float getCurrentValue() {
    return this.currentValue;
  }
}
