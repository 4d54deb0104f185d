/*
 * Wraps an inflated section layout with a ConstraintLayout root, exposing a guideline, a
 * RecyclerView and a header text. bind looks them up in that order and throws naming the first
 * missing id; otherwise it returns a binding holding all three and the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Guideline guideline;
    public final TextView headerText;
    public final RecyclerView itemsList;

    private SectionListBinding(
            ConstraintLayout rootView,
            Guideline guideline,
            RecyclerView itemsList, TextView headerText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.itemsList = itemsList;
        this.headerText = headerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If listGuideline and itemsList are present but listHeaderText is not, id holds
     * ViewIds.listHeaderText at the throw. The root cast runs only once all three are found. The
     * list gets no adapter here.
     */
    public static SectionListBinding bind(View rootView) {
        int id = ViewIds.listGuideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = ViewIds.itemsList;
            RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemsList != null) {
                id = ViewIds.listHeaderText;
                TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (headerText != null) {
                    return new SectionListBinding((ConstraintLayout) rootView,
                            guideline,
                            itemsList, headerText);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
