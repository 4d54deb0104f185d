/*
 * Wraps a view whose root is an AppBarLayout and exposes its one required Toolbar child. bind
 * finds the toolbar by ID and throws when it is absent, so a returned binding always holds a
 * non-null toolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.ids.ViewIds;

public final class AppBarToolbarBinding implements ViewBinding {
    /**
     * Holds the same instance as appBarView; bind passes the one root view for both, and getRoot
     * returns this copy.
     */
    private final AppBarLayout appBar;

    public final Toolbar toolbar;

    public final AppBarLayout appBarView;

    private AppBarToolbarBinding(AppBarLayout appBar, Toolbar toolbar, AppBarLayout appBarView) {
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.appBarView = appBarView;
    }

    @Override
    public AppBarLayout getRoot() {
        return appBar;
    }

    @NonNull
    public static AppBarToolbarBinding bind(@NonNull View rootView) {
        int id = ViewIds.toolbar;
        // findChildViewById looks only in the views under rootView, not at rootView itself, and
        // returns null when nothing has the ID.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast runs after the toolbar lookup, so a missing toolbar is reported by ID before a
        // root that is not an AppBarLayout throws ClassCastException here.
        AppBarLayout appBarView = (AppBarLayout) rootView;
        return new AppBarToolbarBinding(appBarView, toolbar, appBarView);
    }
}
