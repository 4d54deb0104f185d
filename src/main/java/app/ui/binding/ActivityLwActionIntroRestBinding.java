/*
 * Builds or wraps the rest-day intro layout and hands out typed references to its close button and
 * to a nested binding for the included toolbar layout. inflate creates the view tree without a
 * parent and passes it to bind. bind looks up the two children in order and creates the holder
 * only when both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Views of the rest-day intro screen (activity_lw_action_intro_rest): its app bar with the
 * toolbar, and the close button.
 */
public final class ActivityLwActionIntroRestBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView btnClose;

    public final AppBarToolbarBinding toolbarLayout;

    private ActivityLwActionIntroRestBinding(LinearLayout rootView, TextView btnClose,
                                             AppBarToolbarBinding toolbarLayout) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLwActionIntroRestBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params from XML are not resolved against any
        // container, and nothing is attached; the caller must add getRoot() to a window or
        // container itself.
        View root = inflater.inflate(app.ids.R.layout.activity_lw_action_intro_rest, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityLwActionIntroRestBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so if a lookup fails the exception below names the
        // first view that was not found.
        int id = app.ids.R.id.btnClose;
        TextView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose != null) {
            id = app.ids.R.id.toolbarLayout;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView != null) {
                AppBarToolbarBinding toolbarLayout = AppBarToolbarBinding.bind(toolbarView);
                // This cast assumes the layout's root is a LinearLayout; any other root throws
                // ClassCastException.
                return new ActivityLwActionIntroRestBinding((LinearLayout) rootView, btnClose, toolbarLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
