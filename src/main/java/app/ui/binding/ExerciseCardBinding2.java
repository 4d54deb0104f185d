/*
 * Gives typed access to the sixteen required child views of a card whose root is a
 * DJRoundConstraintLayout. inflate builds the card from the ResourceIdsUpper.exerciseCard layout
 * and passes it to bind. bind can also be called on a view that was inflated elsewhere. bind looks
 * up each child by ID in a fixed order and either returns an instance with every field set or
 * throws. As a result, no field of a returned binding is null, and the instance holds nothing but
 * these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class ExerciseCardBinding2 implements ViewBinding {
    /**
     * Returned by getRoot; it is the very view passed to bind, cast to DJRoundConstraintLayout.
     */
    private final DJRoundConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final DJRoundLinearLayout progressLayout;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final ImageView iconTop;

    public final ImageView iconBottom;

    public final ConstraintLayout footerLayout;

    public final View divider;

    public final TextView titleText;

    public final TextView subtitleText;

    public final DJRoundTextView badgeText;

    public final TextView countText;

    public final DJRoundTextView highlightText;

    public final TextView startText;

    public final TextView endText;

    public final TextView statusText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ExerciseCardBinding2(DJRoundConstraintLayout rootView, ConstraintLayout contentLayout,
            DJRoundLinearLayout progressLayout, ImageView iconLeft, ImageView iconRight, ImageView iconTop,
            ImageView iconBottom, ConstraintLayout footerLayout, View divider, TextView titleText,
            TextView subtitleText, DJRoundTextView badgeText, TextView countText, DJRoundTextView highlightText,
            TextView startText, TextView endText, TextView statusText) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeText = badgeText;
        this.countText = countText;
        this.highlightText = highlightText;
        this.startText = startText;
        this.endText = endText;
        this.statusText = statusText;
    }

    @Override
    public DJRoundConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params, then adds the
     * root itself when attachToParent is true. In that case parent must be non-null. addView runs
     * before bind, so if a child is missing, the root is already in the parent when bind throws.
     */
    @NonNull
    public static ExerciseCardBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsUpper.exerciseCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExerciseCardBinding2 bind(@NonNull View rootView) {
        // Always holds the ID of the lookup in progress, so after a break it names the first child
        // that was not found.
        int id;
        // Each break leaves this labeled block and falls through to the throw below. The return is
        // reached only when all sixteen lookups succeed.
        missingId: {
            id = ViewIds.cardContentLayout;
            // findChildViewById searches the views under rootView, not rootView itself, and
            // returns null on no match. Each lookup below follows the same assign-find-check
            // pattern.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.cardProgressLayout;
            DJRoundLinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = ViewIds.cardIconLeft;
            ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = ViewIds.cardIconRight;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = ViewIds.cardIconTop;
            ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
            if (iconTop == null) {
                break missingId;
            }

            id = ViewIds.cardIconBottom;
            ImageView iconBottom = ViewBindings.findChildViewById(rootView, id);
            if (iconBottom == null) {
                break missingId;
            }

            id = ViewIds.cardFooterLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.cardDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.cardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.cardSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.cardBadgeText;
            DJRoundTextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = ViewIds.cardCountText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.cardHighlightText;
            DJRoundTextView highlightText = ViewBindings.findChildViewById(rootView, id);
            if (highlightText == null) {
                break missingId;
            }

            id = ViewIds.cardStartText;
            TextView startText = ViewBindings.findChildViewById(rootView, id);
            if (startText == null) {
                break missingId;
            }

            id = ViewIds.cardEndText;
            TextView endText = ViewBindings.findChildViewById(rootView, id);
            if (endText == null) {
                break missingId;
            }

            id = ViewIds.cardStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a missing child is reported
            // before a wrong root type, which would throw ClassCastException here.
            return new ExerciseCardBinding2((DJRoundConstraintLayout) rootView, contentLayout, progressLayout,
                    iconLeft, iconRight, iconTop, iconBottom, footerLayout, divider, titleText, subtitleText,
                    badgeText, countText, highlightText, startText, endText, statusText);
        }
        // For example, if every lookup through cardFooterLayout succeeds but cardDivider fails, id
        // equals ViewIds.cardDivider, and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID is reported, because the lookups after it never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
