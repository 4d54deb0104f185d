/*
 * Mutable list-item state with public fields and getters only. A new item is enabled and
 * unselected, has position -1, and holds no data or label.
 */
package app.ads;

public class SelectableItem {

    public boolean enabled;

    public boolean selected;

    public int position;

    public Object data;

    public String label;

    public SelectableItem() {

        this.enabled = true;
        this.selected = false;
        this.position = -1;
        this.data = null;
        this.label = null;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
