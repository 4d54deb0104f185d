/*
 * Abstract key/value entry that adds a fixed slot index and a fill limit that can change, read
 * through getLimit.
 */
package app.ads;

public abstract class AdSlot3 extends KeyValue {
    public final int index;
    public int fillLimit;

    public AdSlot3(String key, String value, int index, int fillLimit) {
        super(key, value);
        this.index = index;
        this.fillLimit = fillLimit;
    }

    public int getLimit() {
        return fillLimit;
    }
}
