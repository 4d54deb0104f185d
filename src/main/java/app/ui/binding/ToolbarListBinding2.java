/*
 * Wraps an inflated layout whose ConstraintLayout root holds a RecyclerView and a Toolbar. bind
 * finds the list first, then the toolbar, and throws naming whichever id is missing first.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarListBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    private ToolbarListBinding2(
            ConstraintLayout rootView,
            RecyclerView recyclerView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * A missing RecyclerView is reported before the toolbar is searched. The root is cast to
     * ConstraintLayout only after both lookups succeed.
     */
    public static ToolbarListBinding2 bind(View rootView) {
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new ToolbarListBinding2((ConstraintLayout) rootView,
                        recyclerView,
                        toolbar);
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return (ConstraintLayout) rootView;
    }
}
