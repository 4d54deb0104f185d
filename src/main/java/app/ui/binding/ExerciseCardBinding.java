/*
 * Binds an exercise card: a constraint-layout root holding two images, an inner constraint
 * container, three AppCompat texts, a rounded text and a divider. inflate builds the layout and
 * passes its root to bind. bind resolves the eight children by ID in order and casts each to its
 * declared class. It builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first ID it could not find. Callers then reach the views through
 * the final public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExerciseCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView avatarImage;

    /**
     * Bound from ViewIds.primaryImage, which StatsBinding also uses for its first icon. Lookups
     * stay within this card's tree, so the shared ID does not clash.
     */
    public final ImageView imageView;

    /**
     * A nested ConstraintLayout, distinct from the root returned by getRoot.
     */
    public final ConstraintLayout container;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView detailText;

    public final DJRoundTextView roundedText;

    /**
     * Kept as a plain View, so any view class at the divider ID is accepted.
     */
    public final View divider;

    private ExerciseCardBinding(ConstraintLayout rootView,
            AppCompatImageView avatarImage,
            ImageView imageView,
            ConstraintLayout container,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            AppCompatTextView detailText,
            DJRoundTextView roundedText,
            View divider) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.imageView = imageView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.roundedText = roundedText;
        this.divider = divider;
    }

    /**
     * Returns the root handed to bind, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ExerciseCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the parent supplies only layout parameters. addView below
        // attaches it when asked, and that needs a non-null parent.
        View root = inflater.inflate(ResourceIdsUpper.exerciseCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow field order. A view with a matching ID but another class fails on its cast
     * with a ClassCastException, not with the missing-view error.
     */
    public static ExerciseCardBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.avatarImage;
            AppCompatImageView avatarImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.primaryImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.detailText;
            AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.roundedText;
            DJRoundTextView roundedText = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundedText == null) {
                break missingId;
            }

            id = ViewIds.divider;
            // There is no cast here, so only absence can fail this step.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast last; binding a root that is not a ConstraintLayout fails here,
            // after all eight children were found.
            return new ExerciseCardBinding((ConstraintLayout) rootView, avatarImage, imageView, container, titleText,
                    subtitleText, detailText, roundedText, divider);
        }
        // For example, if titleText is absent, id is ViewIds.titleText and the message names that
        // resource; subtitleText and the views after it are skipped.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
