/*
 * Binds a ConstraintLayout holding a ContentLoadingProgressBar and two ImageViews. bind looks up
 * the three children in order, stops at the first missing one and throws with its resource name.
 * inflate creates the tree without a parent, and inflateWithParent can attach it to one before
 * bind runs.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class LoadingImageBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    /**
     * ContentLoadingProgressBar delays showing and hiding to avoid brief flashes; this binding
     * only exposes it and sets none of its state.
     */
    public final ContentLoadingProgressBar progressBar;

    private LoadingImageBinding(ConstraintLayout rootArg, ContentLoadingProgressBar progressBarArg, ImageView imageOneArg, ImageView imageTwoArg) {
        this.root = rootArg;
        this.progressBar = progressBarArg;
        this.imageOne = imageOneArg;
        this.imageTwo = imageTwoArg;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LoadingImageBinding bind(@NonNull View view) {
        int viewId = ViewIds.loadingProgressBar;
        // The cast throws ClassCastException, rather than yielding null, if the id belongs to a
        // view of another type.
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, viewId);
        if (progressBar != null) {
            viewId = ViewIds.imageOne;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (imageOne != null) {
                viewId = ViewIds.imageTwo;
                ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if (imageTwo != null) {
                    // All three children are present at this point, and the root cast is the last
                    // check.
                    return new LoadingImageBinding((ConstraintLayout) view, progressBar, imageOne, imageTwo);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static LoadingImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static LoadingImageBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View view = layoutInflater.inflate(ResourceIdsUpper.loadingImage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
