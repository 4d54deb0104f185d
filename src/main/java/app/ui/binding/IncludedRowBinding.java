package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The row included in the button panel (the promo row under the BMI card); only its root is used.
 */
public final class IncludedRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    private IncludedRowBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The root must be a LinearLayout, or this cast throws ClassCastException. */
    public static IncludedRowBinding bind(View rootView) {
        return new IncludedRowBinding((LinearLayout) rootView);
    }
}
