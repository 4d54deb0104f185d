package app.ads;

public class MrcStat extends AdSlot3 {

  public final float threshold;

  public final boolean measured;

  /**
   * Starts at 0 and is mutable, unlike threshold and measured.
   */
  public float currentValue = 0.0f;

  public MrcStat(String str, String str2, float f, int i, boolean z, int i2) {
    super(str, str2, i, i2);
    this.threshold = f;
    this.measured = z;
  }

  /**
   * Always uses "mrcStat" as the first super argument; only the second string varies.
   */
  public static MrcStat create(String str, float f, int i, boolean z, int i2) {
    return new MrcStat("mrcStat", str, f, i, z, i2);
  }

  public void setCurrentValue(float f) {
    this.currentValue = f;
  }

  public float getCurrentValue() {
    return this.currentValue;
  }
}
