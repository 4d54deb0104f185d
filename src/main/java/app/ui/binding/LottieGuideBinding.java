/*
 * Binds a ConstraintLayout that holds a Guideline, an icon, a label, a Lottie animation view and a
 * divider. bind finds the five children in order and builds the binding only when all of them
 * exist. inflate builds the view tree, optionally adds it to a parent, and passes it to bind.
 * getRoot returns the root stored by the private constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieGuideBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Typed as LottieAnimationView, so the layout must declare that class for this id or the cast
     * in bind fails.
     */
    public final LottieAnimationView animationView;
    public final View divider;
    /**
     * A Guideline is a ConstraintLayout positioning anchor that draws nothing, yet it is required
     * here just like the visible children.
     */
    public final Guideline guideline;
    public final ImageView iconView;
    public final TextView labelText;

    private LottieGuideBinding(ConstraintLayout rootArg, Guideline guidelineArg, ImageView iconViewArg, TextView labelTextArg, LottieAnimationView animationViewArg, View dividerArg) {
        this.root = rootArg;
        this.guideline = guidelineArg;
        this.iconView = iconViewArg;
        this.labelText = labelTextArg;
        this.animationView = animationViewArg;
        this.divider = dividerArg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LottieGuideBinding bind(@NonNull View view) {
        int viewId = ViewIds.guideline;
        // The lookup order decides which missing view is reported: if both guideline and divider
        // are absent, the message names the guideline.
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, viewId);
        if (guideline != null) {
            viewId = ViewIds.iconView;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (iconView != null) {
                viewId = ViewIds.labelText;
                TextView labelText = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (labelText != null) {
                    viewId = ViewIds.animationView;
                    LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(view, viewId);
                    if (animationView != null) {
                        viewId = ViewIds.divider;
                        // The divider is kept as a plain View, so a view of any type with this id
                        // satisfies the lookup.
                        View divider = ViewBindings.findChildViewById(view, viewId);
                        if (divider != null) {
                            return new LottieGuideBinding((ConstraintLayout) view, guideline, iconView, labelText, animationView, divider);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static LottieGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so inflation can resolve layout parameters, but attaching is left
        // to addView below.
        View view = layoutInflater.inflate(ResourceIdsUpper.lottieGuide, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
