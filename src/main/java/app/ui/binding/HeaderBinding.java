/*
 * Binds the header layout: a rounded constraint root with an icon, a rounded label, a value text
 * and an included header row. The one-argument inflate forwards to the three-argument form with no
 * parent, which inflates, optionally attaches and hands the root to bind. bind finds the four
 * children by ID in order and binds the included row through its own binding. It throws a
 * NullPointerException naming the first absent ID.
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

public final class HeaderBinding implements ViewBinding {
    private final DJRoundConstraintLayout rootView;

    public final ImageView iconImage;

    public final DJRoundTextView roundedLabel;

    /**
     * Binding of the included header row, built by HeaderRowBinding.bind from the view found at
     * ViewIds.includedHeader.
     */
    public final HeaderRowBinding includedHeader;

    public final TextView valueText;

    private HeaderBinding(DJRoundConstraintLayout rootView,
            ImageView iconImage,
            DJRoundTextView roundedLabel,
            HeaderRowBinding includedHeader,
            TextView valueText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.roundedLabel = roundedLabel;
        this.includedHeader = includedHeader;
        this.valueText = valueText;
    }

    public DJRoundConstraintLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent nothing is attached, and the root's layout attributes have no parent
        // to resolve against.
        return inflate(inflater, null, false);
    }

    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so attaching is done by addView, which requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(ResourceIdsUpper.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.headerIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.roundedLabel;
            DJRoundTextView roundedLabel = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundedLabel == null) {
                break missingId;
            }

            id = ViewIds.includedHeader;
            // Found as a plain View and handed to the nested binding, which does its own lookups
            // inside it.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            // A failure inside the nested bind surfaces from that call, not from the block's
            // break.
            HeaderRowBinding includedHeader = HeaderRowBinding.bind(view);

            id = ViewIds.valueText;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            return new HeaderBinding((DJRoundConstraintLayout) rootView, iconImage, roundedLabel, includedHeader, valueText);
        }
        // For example, if valueText is absent, id is ViewIds.valueText and the message names that
        // resource.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
