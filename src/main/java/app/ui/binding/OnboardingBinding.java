/*
 * Binds the ResourceIdsUpper.onboarding layout, rooted in a ConstraintLayout, to eleven required
 * children: three DJRoundTextView buttons, three Guidelines, an image, a plain View and three text
 * views. inflate creates the layout and hands it to bind, which checks each child by ID in a fixed
 * order. bind either returns a binding whose every field is non-null or throws with the first
 * missing ID. Instances are immutable and built only through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class OnboardingBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final DJRoundTextView primaryButton;

    public final DJRoundTextView secondaryButton;

    /**
     * Guidelines are found by ID like any other child, so removing one from the layout makes bind
     * throw.
     */
    public final Guideline startGuideline;

    public final Guideline centerGuideline;

    public final Guideline endGuideline;

    /**
     * Uses ViewIds.iconImage, the same ID ImmersiveListBinding resolves as coverImage.
     */
    public final ImageView iconImage;

    public final View separator;

    public final DJRoundTextView actionButton;

    public final AppCompatTextView headingText;

    public final AppCompatTextView bodyText;

    /**
     * Uses ViewIds.captionText, which ImmersiveListBinding resolves as nameText.
     */
    public final AppCompatTextView captionText;

    /**
     * Private, so every instance comes from bind after each argument was checked non-null.
     */
    private OnboardingBinding(ConstraintLayout rootView, DJRoundTextView primaryButton,
            DJRoundTextView secondaryButton, Guideline startGuideline, Guideline centerGuideline,
            Guideline endGuideline, ImageView iconImage, View separator, DJRoundTextView actionButton,
            AppCompatTextView headingText, AppCompatTextView bodyText, AppCompatTextView captionText) {
        this.rootLayout = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.iconImage = iconImage;
        this.separator = separator;
        this.actionButton = actionButton;
        this.headingText = headingText;
        this.bodyText = bodyText;
        this.captionText = captionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent only provides layout params,
     * and the root is added by hand when attachToParent is true. That requires a non-null parent.
     * Because the add precedes bind, a missing child throws after the root is already attached.
     */
    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsUpper.onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the throw below reports the first child that
        // was not found.
        int id;
        // Every break leaves this block for the throw. The return is reached only after all eleven
        // lookups succeed.
        missingId: {
            id = ViewIds.primaryButton;
            DJRoundTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.secondaryButton;
            DJRoundTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.startGuideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = ViewIds.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = ViewIds.endGuideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            DJRoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.headingText;
            AppCompatTextView headingText = ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = ViewIds.bodyText;
            AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root cast follows the lookups, so a missing child is reported before a
            // non-ConstraintLayout root throws ClassCastException.
            return new OnboardingBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
                    startGuideline, centerGuideline, endGuideline, iconImage, separator, actionButton, headingText,
                    bodyText, captionText);
        }
        // For example, if everything through ViewIds.separator is present but ViewIds.actionButton
        // is missing, id equals ViewIds.actionButton. Its resource name is then appended, and the
        // three text lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
