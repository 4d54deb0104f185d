package app.model;

import android.text.Html;
import android.text.Spanned;

/**
 * Item keyed by a string, with an optional target class. Label and text stay null until
 * setLabelAndHtml runs.
 */
public class Hint {
    private String key;
    private String label;
    private Spanned text;
    private int level = 0;
    private int position = 0;
    private Class targetClass;

    public Hint(String key) {
        this.key = key;
    }

    public Hint(String key, Class className) {
        this.key = key;
        this.targetClass = className;
    }

    public Spanned getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public Hint setLabelAndHtml(boolean isRtl, String label, String html) {
        this.label = label;
        if(isRtl) {
            // For right-to-left text, a right-to-left mark entity is put before the HTML so the
            // line starts in that direction.
            text = Html.fromHtml("&#8207;" + html);
        }
        else {
            text = Html.fromHtml(html);
        }

        // Returns this so calls can be chained onto the constructor.
        return this;
    }
}
