/*
 * Binds a title row: a constraint root with start and end icons and three AppCompat texts. The
 * one-argument inflate forwards with no parent. The full inflate builds the tree, attaches it if
 * asked and hands the root to bind. bind looks up the five children by ID in order, casting each,
 * and returns a binding of final references or throws a NullPointerException naming the first ID
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView startIcon;

    public final AppCompatImageView endIcon;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    /**
     * Filled from ViewIds.valueText, so the field name and the ID name differ.
     */
    public final AppCompatTextView tertiaryText;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field is null.
     */
    private TitleBinding(ConstraintLayout rootView,
            AppCompatImageView startIcon,
            AppCompatImageView endIcon,
            AppCompatTextView primaryText,
            AppCompatTextView secondaryText,
            AppCompatTextView tertiaryText) {
        this.rootView = rootView;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Returns the root from bind, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TitleBinding inflate(LayoutInflater inflater) {
        // With a null parent nothing is attached, and the root's layout attributes have no parent
        // to resolve against.
        return inflate(inflater, null, false);
    }

    public static TitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout parameters. addView attaches
        // the root and needs a non-null parent.
        View root = inflater.inflate(ResourceIdsUpper.title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup casts before its null check, so a view of another class at a listed ID throws a
     * ClassCastException.
     */
    public static TitleBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.startIcon;
            AppCompatImageView startIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = ViewIds.endIcon;
            AppCompatImageView endIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = ViewIds.primaryText;
            AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ViewIds.secondaryText;
            AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            AppCompatTextView tertiaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            // The root cast comes last; a root that is not a ConstraintLayout fails here.
            return new TitleBinding((ConstraintLayout) rootView, startIcon, endIcon, primaryText, secondaryText,
                    tertiaryText);
        }
        // For example, if endIcon is absent, id is ViewIds.endIcon and the message names it; the
        // three texts are not searched.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
