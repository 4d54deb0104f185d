/*
 * Immutable key/value pair with a mutable visibility flag. The flag starts as true until
 * setVisible changes it, and of is a plain factory around the constructor.
 */
package app.ads;

public class KeyValue {

    public final String key;

    public final String value;

    public boolean visible;

    public KeyValue(String key, String value) {

        this.visible = true;
        this.key = key;
        this.value = value;
    }

        public static KeyValue of(String key, String value) {

            return new KeyValue(key, value);
    }

    public String getKey() {
        return key;
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return visible;
    }
}
