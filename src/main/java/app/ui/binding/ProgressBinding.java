/*
 * Binds the progress layout, a rounded constraint root with a rounded text, a linear content area,
 * a thumbnail and a caption. inflate builds the tree from its layout resource and hands the root
 * to bind. bind looks up each of the four children by ID in order, casts it, and builds the
 * binding only if all exist. The first absent child ends binding with a NullPointerException
 * naming its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
    private final DJRoundConstraintLayout rootView;

    public final DJRoundTextView roundedTextView;

    public final LinearLayout contentLayout;

    public final ImageView thumbnail;

    public final AppCompatTextView captionText;

    /**
     * Private so that bindings come only from bind, which makes sure every field is non-null.
     */
    private ProgressBinding(DJRoundConstraintLayout rootView,
                          DJRoundTextView roundedTextView,
                          LinearLayout contentLayout,
                          ImageView thumbnail,
                          AppCompatTextView captionText) {
        this.rootView = rootView;
        this.roundedTextView = roundedTextView;
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
        this.captionText = captionText;
    }

    /**
     * Returns the root from bind, typed as the rounded constraint layout.
     */
    public DJRoundConstraintLayout getRoot() {
        return rootView;
    }

    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters because attachToRoot is false. addView
        // attaches the root afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsUpper.progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each cast runs before its null check, so a child of the wrong class throws a
     * ClassCastException instead of the missing-view error.
     */
    public static ProgressBinding bind(View rootView) {
        int id;
        // id always holds the last looked-up view, so a missing one is reported by name
        missingId: {
            id = ViewIds.roundedTextView;
            DJRoundTextView roundedTextView = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundedTextView == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; a root that is not a
            // DJRoundConstraintLayout fails on this cast.
            return new ProgressBinding((DJRoundConstraintLayout) rootView, roundedTextView, contentLayout, thumbnail, captionText);
        }
        // For example, with thumbnail absent, id holds ViewIds.thumbnail and the message names it;
        // captionText is not searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
