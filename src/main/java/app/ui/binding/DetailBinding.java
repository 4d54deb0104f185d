/*
 * Wraps the detail layout, a rounded linear root with two linear rows and four text views. inflate
 * creates the tree from its layout resource and forwards the root to bind. bind looks up the six
 * children by ID in a fixed order and casts each to its field type. It then either builds the
 * binding or stops at the first absent child with a NullPointerException that names its resource
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding implements ViewBinding {
    private final DJRoundLinearLayout rootView;

    public final LinearLayout topRow;

    public final LinearLayout bottomRow;

    /**
     * textOne to textFour are filled from the detail first to fourth text IDs, in that order.
     */
    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    /**
     * Called only from bind once every lookup has succeeded, so all fields are non-null.
     */
    private DetailBinding(DJRoundLinearLayout rootView,
            LinearLayout topRow,
            LinearLayout bottomRow,
            TextView textOne,
            TextView textTwo,
            TextView textThree,
            TextView textFour) {
        this.rootView = rootView;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent is used only for layout parameters. Attaching is a
        // separate addView step, which needs a non-null parent.
        View root = inflater.inflate(ResourceIdsUpper.detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The two rows are checked before the texts, so a missing row stops binding before any text is
     * looked up.
     */
    public static DetailBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.topRow;
            LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            id = ViewIds.bottomRow;
            LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            id = ViewIds.detailFirstText;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ViewIds.detailSecondText;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ViewIds.detailThirdText;
            TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ViewIds.detailFourthText;
            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            // rootView must be a DJRoundLinearLayout, or this cast throws a ClassCastException
            // after all lookups have passed.
            return new DetailBinding((DJRoundLinearLayout) rootView, topRow, bottomRow, textOne, textTwo, textThree,
                    textFour);
        }
        // With textThree absent, for example, id holds ViewIds.detailThirdText and the error names
        // it; textFour is never searched.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root from bind, already typed as the rounded layout.
     */
    @Override
    public DJRoundLinearLayout getRoot() {
        return rootView;
    }
}
