/*
 * A node in DebugOverlay's fragment tree; children is null when a fragment has no child fragments.
 */
package app.debugview;

import java.util.List;

public class Crumb {
    public CharSequence title;
    public List<Crumb> children;

    public Crumb(CharSequence title, List<Crumb> children) {
        this.title = title;
        this.children = children;
    }
}
