/*
 * Binds a list item layout: a constraint root with an icon, a Space and four AppCompat texts.
 * inflate builds the tree and passes its root to bind. bind looks up the six children by ID in
 * order, casting each to its field type. It returns a binding of final references, or throws a
 * NullPointerException naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpaceItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView iconImage;

    /**
     * A Space view: it draws nothing and only takes up room in the layout.
     */
    public final Space spacer;

    /**
     * textOne to textFour come from the item first text, primary text, item third text and value
     * text IDs, in that order, so the field names do not match the ID names.
     */
    public final AppCompatTextView textOne;

    public final AppCompatTextView textTwo;

    public final AppCompatTextView textThree;

    public final AppCompatTextView textFour;

    private SpaceItemBinding(ConstraintLayout rootView,
            AppCompatImageView iconImage,
            Space spacer,
            AppCompatTextView textOne,
            AppCompatTextView textTwo,
            AppCompatTextView textThree,
            AppCompatTextView textFour) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.spacer = spacer;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    /**
     * Returns the root from bind, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SpaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Since attachToRoot is false, the parent, if any, only provides layout parameters.
        // addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsUpper.spaceItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A wrong class at any ID fails on its cast with a ClassCastException, before the null check
     * for that view.
     */
    public static SpaceItemBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.itemIcon;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.spacer;
            Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.itemFirstText;
            AppCompatTextView textOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ViewIds.primaryText;
            AppCompatTextView textTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ViewIds.itemThirdText;
            AppCompatTextView textThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ViewIds.valueText;
            // textFour is filled from ViewIds.valueText, the same ID that HeaderBinding and
            // TitleBinding read; lookups stay inside this item's tree.
            AppCompatTextView textFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            // The root cast comes after the six lookups, so a root of another class fails only
            // here.
            return new SpaceItemBinding((ConstraintLayout) rootView, iconImage, spacer, textOne, textTwo, textThree,
                    textFour);
        }
        // For example, if the spacer is absent, id is ViewIds.spacer and the message names it; the
        // texts are never looked up.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
