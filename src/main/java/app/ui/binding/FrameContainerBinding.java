/*
 * Binds a LinearLayout root that holds a FrameLayout and an included toolbar layout, and wraps the
 * include in its own AppBarToolbarBinding. inflate delegates to inflateWithParent with no parent,
 * which inflates the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class FrameContainerBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;
    public final FrameLayout frame;
    /**
     * Nested binding built from the included view, so the include's children are reached through
     * this object rather than as fields of this class.
     */
    public final AppBarToolbarBinding contentInclude;

    private FrameContainerBinding(LinearLayout rootArg, FrameLayout frameArg, AppBarToolbarBinding contentIncludeArg) {
        this.root = rootArg;
        this.frame = frameArg;
        this.contentInclude = contentIncludeArg;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View view) {
        int viewId = ViewIds.frame;
        FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (frame != null) {
            viewId = ViewIds.contentInclude;
            View contentInclude = androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (contentInclude != null) {
                // AppBarToolbarBinding.bind runs on the included view before the constructor, so
                // any exception it throws for its own missing children propagates out of this bind
                // unchanged.
                return new FrameContainerBinding((LinearLayout) view, frame, AppBarToolbarBinding.bind(contentInclude));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Without a parent the root gets no parent layout parameters and is never attached.
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = layoutInflater.inflate(ResourceIdsUpper.frameContainer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
