/*
 * Holds typed references to the views of one inflated button-panel layout: a rounded linear root
 * with two buttons, two labels, two linear rows and a nested included row. inflate creates the
 * layout and hands its root to bind. bind looks up each required child by ID in a fixed order and
 * builds the binding only when all are found. The first absent child ends binding with a
 * NullPointerException naming that ID's resource. The fields are final and set once in the private
 * constructor, so a binding keeps pointing at the views of the one tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts the given view to this type, so binding a root of any
     * other class fails with a ClassCastException.
     */
    private final RoundKornerLinearLayout rootView;

    public final Button firstButton;

    /**
     * Binding for the nested included layout, built by handing the view found at its ID to that
     * layout's own bind.
     */
    public final IncludedRowBinding includedRow;

    public final LinearLayout buttonRow;

    public final Button secondButton;

    public final LinearLayout optionsLayout;

    public final TextView firstLabel;

    public final TextView secondLabel;

    /**
     * Only bind calls this, after every lookup returned a non-null view, so no field is ever null.
     */
    private ButtonPanelBinding(RoundKornerLinearLayout rootView,
            Button firstButton,
            IncludedRowBinding includedRow,
            LinearLayout buttonRow,
            Button secondButton,
            LinearLayout optionsLayout,
            TextView firstLabel,
            TextView secondLabel) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.includedRow = includedRow;
        this.buttonRow = buttonRow;
        this.secondButton = secondButton;
        this.optionsLayout = optionsLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout parameters.
        // Attaching is done below through addView, and bind sees the same root either way. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(ResourceIdsUpper.buttonPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup below casts to the field type, so a view with the right ID but another class
     * fails with a ClassCastException rather than the missing-view error.
     */
    public static ButtonPanelBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.firstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.includedRow;
            // Looked up uncast as a plain View and passed to IncludedRowBinding.bind, which does
            // its own lookups inside it; a failure there comes from that call, not from this
            // block.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            IncludedRowBinding includedRow = IncludedRowBinding.bind(view);

            id = ViewIds.buttonRow;
            LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.optionsLayout;
            LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = ViewIds.buttonPanelFirstLabel;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.buttonPanelSecondLabel;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // Reached only when all seven children were found; rootView is cast here, after the
            // lookups.
            return new ButtonPanelBinding((RoundKornerLinearLayout) rootView, firstButton, includedRow, buttonRow,
                    secondButton, optionsLayout, firstLabel, secondLabel);
        }
        // Reached only by a break from the block. For example, if buttonRow is absent, id still
        // holds ViewIds.buttonRow, the message names that resource, and the later views are never
        // looked up.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root passed to bind, typed as the rounded layout rather than a plain View.
     */
    @Override
    public RoundKornerLinearLayout getRoot() {
        return rootView;
    }
}
