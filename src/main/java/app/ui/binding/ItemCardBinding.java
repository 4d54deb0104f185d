/*
 * Binds the ResourceIdsUpper.itemCard layout, whose root is a ConstraintLayout, to six required
 * children: an image, a Space and four text views. Both inflate overloads end in bind, which
 * checks each child by ID and throws on the first one missing. A returned binding therefore has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class ItemCardBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the root view given to bind.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView thumbnail;

    public final Space spacer;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView valueText;

    /**
     * Found under ViewIds.dateText, the same ID WorkoutDurationBinding uses for its dateText
     * field.
     */
    public final AppCompatTextView detailText;

    private ItemCardBinding(ConstraintLayout rootView, AppCompatImageView thumbnail, Space spacer,
            AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText,
            AppCompatTextView detailText) {
        this.rootLayout = rootView;
        this.thumbnail = thumbnail;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent and no attach. The root then gets no layout params from a parent, and
     * it is not added anywhere.
     */
    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the parent is used only for layout params, and adds the root
     * manually when attachToParent is true. That path needs a non-null parent, and the add happens
     * before bind checks the children.
     */
    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsUpper.itemCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the first child not found.
        int id;
        // A null lookup breaks straight to the throw. Only when all six are found does the
        // constructor call run.
        missingId: {
            id = ViewIds.itemThumbnail;
            AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.itemSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.itemTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.itemSubtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.itemValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.dateText;
            AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The root cast follows the lookups, so a missing child is reported before a
            // non-ConstraintLayout root would throw ClassCastException.
            return new ItemCardBinding((ConstraintLayout) rootView, thumbnail, spacer, titleText, subtitleText,
                    valueText, detailText);
        }
        // For example, if the Space under ViewIds.itemSpacer is missing, id equals
        // ViewIds.itemSpacer and the message ends with its resource name. The four text-view
        // lookups after it never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
