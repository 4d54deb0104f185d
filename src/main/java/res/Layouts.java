package res;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Layout ids by the names the screens use.
 */
public final class Layouts {
    public static final int activityGuide = R.layout.activity_guide;

    private Layouts() {
    }
}
