package appres;

import app.ids.R;

/**
 * Layout ids by the names the weight chart uses, read from the generated R.
 */
public class LayoutIds {
    public static int weight_log = R.layout.weight_log;
    public static int weight_log_tablet = R.layout.weight_log_tablet;
    public static int marker_view = R.layout.weight_marker_view;
}
