/*
 * Binds a view whose root is an AppBarLayout to two required children, a Toolbar and a shadow
 * View. bind casts the root first, then checks both children by ID. It either returns a binding
 * with every field non-null or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.ids.ViewIds;

public final class ToolbarShadowBinding implements ViewBinding {
    /**
     * Same instance as appBarView; bind passes the one cast root for both, and getRoot returns
     * this one.
     */
    @NonNull
    private final AppBarLayout appBar;

    @NonNull
    public final AppBarLayout appBarView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View shadow;

    private ToolbarShadowBinding(@NonNull AppBarLayout appBar, @NonNull AppBarLayout appBarView,
            @NonNull Toolbar toolbar, @NonNull View shadow) {
        this.appBar = appBar;
        this.appBarView = appBarView;
        this.toolbar = toolbar;
        this.shadow = shadow;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return appBar;
    }

    @NonNull
    public static ToolbarShadowBinding bind(@NonNull View rootView) {
        // Unlike the other bind methods, the root is cast before any lookup. A root that is not an
        // AppBarLayout therefore throws ClassCastException even when children are also missing.
        AppBarLayout appBar = (AppBarLayout) rootView;

        int id;
        // A null lookup breaks to the throw. Both children must be present to reach the return.
        missingId: {
            id = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.shadow;
            View shadow = ViewBindings.findChildViewById(rootView, id);
            if (shadow == null) {
                break missingId;
            }

            return new ToolbarShadowBinding(appBar, appBar, toolbar, shadow);
        }
        // For example, if the toolbar exists but nothing has ViewIds.shadow, id equals
        // ViewIds.shadow and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
