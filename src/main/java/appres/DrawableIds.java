package appres;

import app.ids.R;

/**
 * Drawable ids by the names the weight chart uses, read from the generated R.
 */
public class DrawableIds {
    public static int chart_fill = R.drawable.weight_chart_fill;
}
