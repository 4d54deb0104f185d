/*
 * Holds the display state of one card: title, subtitle, index and several flags, read through
 * getters. Only subtitle, title and index have setters. Title and subtitle start as empty strings,
 * not null, and visible starts true.
 */
package app.workout;

public class CardState {
    private int count;
    private boolean enabled = false;
    private boolean expanded = false;
    private int index = 0;
    private String name;
    private boolean selected;
    private String subtitle = "";
    private String title = "";
    private boolean visible = true;

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
