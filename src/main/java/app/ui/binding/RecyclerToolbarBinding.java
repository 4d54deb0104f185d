/*
 * Binds a ConstraintLayout holding a DJRoundTextView title, a RecyclerView and an appcompat
 * Toolbar. bind finds the three children in order and throws for the first missing one. There is
 * no inflate method, so callers pass an already-inflated root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class RecyclerToolbarBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final RecyclerView recyclerView;
    /**
     * Resolved from ViewIds.roundTitleText.
     */
    public final DJRoundTextView titleText;
    public final Toolbar toolbar;

    private RecyclerToolbarBinding(ConstraintLayout rootArg, DJRoundTextView titleTextArg, RecyclerView recyclerViewArg, Toolbar toolbarArg) {
        this.root = rootArg;
        this.titleText = titleTextArg;
        this.recyclerView = recyclerViewArg;
        this.toolbar = toolbarArg;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static RecyclerToolbarBinding bind(@NonNull View view) {
        int viewId = ViewIds.roundTitleText;
        DJRoundTextView titleText = (DJRoundTextView) ViewBindings.findChildViewById(view, viewId);
        if (titleText != null) {
            viewId = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
            if (recyclerView != null) {
                viewId = ViewIds.toolbar;
                // The cast requires the androidx appcompat Toolbar; a platform
                // android.widget.Toolbar with the same id would throw ClassCastException.
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, viewId);
                if (toolbar != null) {
                    return new RecyclerToolbarBinding((ConstraintLayout) view, titleText, recyclerView, toolbar);
                }
            }
        }
        // viewId names the last child tried, so a missing RecyclerView, for example, yields a
        // message with the recyclerView resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
