/*
 * Binds the stats layout: a rounded constraint root with a leading icon, a rounded title, two more
 * icons and two labels. The one-argument inflate forwards with no parent. The full inflate builds
 * the tree, optionally attaches it and passes the root to bind. bind finds the six children by ID
 * in order and builds the binding only when all exist; otherwise it throws a NullPointerException
 * naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsBinding implements ViewBinding {
    private final DJRoundConstraintLayout rootView;

    public final ImageView leadingIcon;

    /**
     * Filled from ViewIds.roundedLabel, the same ID HeaderBinding uses for its rounded label.
     */
    public final DJRoundTextView roundedTitle;

    /**
     * iconOne and iconTwo come from the primary and secondary image IDs.
     */
    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final TextView labelOne;

    public final TextView labelTwo;

    private StatsBinding(DJRoundConstraintLayout rootView,
            ImageView leadingIcon,
            DJRoundTextView roundedTitle,
            ImageView iconOne,
            ImageView iconTwo,
            TextView labelOne,
            TextView labelTwo) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.roundedTitle = roundedTitle;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    /**
     * Returns the root from bind as the rounded constraint layout.
     */
    public DJRoundConstraintLayout getRoot() {
        return rootView;
    }

    public static StatsBinding inflate(LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the root's layout attributes have no
        // parent to resolve against.
        return inflate(inflater, null, false);
    }

    public static StatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so attaching happens through addView, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsUpper.stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each view is cast before its null check, so a wrong class at a listed ID throws a
     * ClassCastException.
     */
    public static StatsBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.leadingIcon;
            ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ViewIds.roundedLabel;
            DJRoundTextView roundedTitle = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundedTitle == null) {
                break missingId;
            }

            id = ViewIds.primaryImage;
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = ViewIds.secondaryImage;
            ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = ViewIds.statsFirstLabel;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ViewIds.statsSecondLabel;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            // Reached only when all six children were found; the root cast can still fail if the
            // root is another class.
            return new StatsBinding((DJRoundConstraintLayout) rootView, leadingIcon, roundedTitle, iconOne, iconTwo,
                    labelOne, labelTwo);
        }
        // For example, if iconTwo is absent, id is ViewIds.secondaryImage and the message names
        // that resource; the two labels are not searched.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
