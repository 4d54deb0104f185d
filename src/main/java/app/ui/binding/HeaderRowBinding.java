package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The row included in a header layout; its views are bound by the binding of the included layout
 * (e.g. PickerLayoutBinding.bind(getRoot())).
 */
public final class HeaderRowBinding implements ViewBinding {
    private final View rootView;

    private HeaderRowBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderRowBinding bind(@NonNull View rootView) {
        return new HeaderRowBinding(rootView);
    }
}
