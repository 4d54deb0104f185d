/*
 * Binds a view whose root is a ConstraintLayout to seven required children: a title, an
 * ImmersiveView, two images, a RecyclerView and two text views. There is no inflate method here,
 * so the caller must supply an already-inflated view to bind. bind finds each child by ID in
 * declaration order and either returns a binding with all fields non-null or throws naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class ImmersiveListBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DJRoundTextView titleText;

    @NonNull
    public final ImmersiveView immersiveView;

    /**
     * Looked up with ViewIds.iconImage, the same ID OnboardingBinding uses for its iconImage
     * field.
     */
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Looked up with ViewIds.captionText, which OnboardingBinding also uses for its captionText
     * field.
     */
    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView dateText;

    private ImmersiveListBinding(@NonNull ConstraintLayout rootView, @NonNull DJRoundTextView titleText,
            @NonNull ImmersiveView immersiveView, @NonNull ImageView coverImage, @NonNull ImageView avatarImage,
            @NonNull RecyclerView itemList, @NonNull AppCompatTextView nameText,
            @NonNull AppCompatTextView dateText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.immersiveView = immersiveView;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.itemList = itemList;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImmersiveListBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the ID that was not found.
        int id;
        // Any null lookup breaks out to the throw below. The return inside runs only if all seven
        // views exist.
        missingId: {
            id = ViewIds.listTitleText;
            DJRoundTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.immersiveView;
            ImmersiveView immersiveView = ViewBindings.findChildViewById(rootView, id);
            if (immersiveView == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.avatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ViewIds.captionText;
            AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.listDateText;
            AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // The cast comes after all lookups, so a missing child is reported first, and a root
            // of another type throws ClassCastException here.
            return new ImmersiveListBinding((ConstraintLayout) rootView, titleText, immersiveView,
                    coverImage, avatarImage, itemList, nameText, dateText);
        }
        // For example, if ViewIds.itemList is absent, the earlier four lookups pass and the
        // message ends with that ID's full resource name. nameText and dateText are never searched
        // for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
