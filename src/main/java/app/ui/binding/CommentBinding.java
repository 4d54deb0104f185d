/*
 * Binds the views of the comment layout, whose rounded linear root holds two labelled rows, a
 * Compose host and a footer text. inflate builds the view tree and passes its root to bind. bind
 * finds each of the six required children by ID in order and returns a binding of final
 * references, or throws a NullPointerException naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentBinding implements ViewBinding {
    private final DJRoundLinearLayout rootView;

    public final TextView firstLabel;

    public final LinearLayout firstRow;

    public final TextView secondLabel;

    public final LinearLayout secondRow;

    /**
     * The binding only finds this Compose host; nothing here sets its content.
     */
    public final ComposeView composeView;

    public final TextView footerText;

    private CommentBinding(DJRoundLinearLayout rootView,
            TextView firstLabel,
            LinearLayout firstRow,
            TextView secondLabel,
            LinearLayout secondRow,
            ComposeView composeView,
            TextView footerText) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.firstRow = firstRow;
        this.secondLabel = secondLabel;
        this.secondRow = secondRow;
        this.composeView = composeView;
        this.footerText = footerText;
    }

    /**
     * Gives the root passed to bind, with its type narrowed to the rounded layout.
     */
    public DJRoundLinearLayout getRoot() {
        return rootView;
    }

    public static CommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Because attachToRoot is false, the parent, when given, only shapes layout parameters
        // here. A true attachToParent with a null parent makes addView throw.
        View root = inflater.inflate(ResourceIdsUpper.comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order. A child of the wrong class fails on its cast with a
     * ClassCastException before the null check is reached.
     */
    public static CommentBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.commentFirstLabel;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.firstRow;
            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.commentSecondLabel;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ViewIds.secondRow;
            LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.composeView;
            // Requires a Compose host at this ID; the cast fails if the layout places another view
            // class there.
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root cast happens only after all six children exist, so a wrong root type
            // surfaces last.
            return new CommentBinding((DJRoundLinearLayout) rootView, firstLabel, firstRow, secondLabel, secondRow,
                    composeView, footerText);
        }
        // For example, if secondRow is absent, id is ViewIds.secondRow and the message names that
        // resource; composeView and footerText are never looked up.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
