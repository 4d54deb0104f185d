/*
 * Holds an optional SettingsConfig and an enabled flag that starts true. getState reports 1 once
 * content is set and 0 while it is null.
 */
package app.ads;

public class ContentHolder extends Attachable {
    public boolean enabled;
    public SettingsConfig content = null;

    public ContentHolder() {
        this.enabled = true;
    }

    public static ContentHolder create() {
        return new ContentHolder();
    }

    @Override
    public int getState() {
        return this.content == null ? 0 : 1;
    }

    public void setContent(SettingsConfig value) {
        this.content = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public SettingsConfig getContent() {
        return this.content;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
