/*
 * Wraps an inflated list-item layout with a ConstraintLayout root, resolving its icon, four text
 * fields, an included form section, an info row, a content container, a caption and a divider.
 * bind looks up each id in a fixed order, records the current id before each lookup, and throws
 * naming the first missing one. The form include is bound by EditTextFormBinding.bind rather than
 * stored as a raw view. The inflate overloads inflate the item layout and then call bind, so all
 * three entry points share the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemActionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Unlike ActionDetailBinding's field of the same name, this is found by
     * ViewIds.itemContentLayout under the root and is not the root itself.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Filled from ViewIds.dividerView, the same id ActionDetailBinding stores as dimView.
     */
    public final View divider;
    public final EditTextFormBinding includedBinding;
    public final ImageView iconImage;
    public final LinearLayout infoLayout;
    public final TextView captionText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView unitText;
    public final TextView valueText;

    private ItemActionBinding(
            ConstraintLayout rootView,
            ImageView iconImage, TextView titleText,
            TextView subtitleText, TextView valueText, TextView unitText,
            EditTextFormBinding included, LinearLayout infoLayout,
            ConstraintLayout contentLayout, TextView captionText, View divider) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.includedBinding = included;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
        this.divider = divider;
    }

    /**
     * rootView must be the root of this item layout and a ConstraintLayout. The cast to
     * ConstraintLayout happens only inside the final constructor call, so a wrong root type shows
     * up as ClassCastException after all lookups succeed. For example, if itemInfoLayout is
     * missing, id holds ViewIds.itemInfoLayout at the throw and the message names it.
     */
    public static ItemActionBinding bind(View rootView) {
        int id = ViewIds.iconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.itemTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.itemSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.itemValueText;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        id = ViewIds.itemUnitText;
                        TextView unitText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (unitText != null) {
                            id = ViewIds.itemFormSection;
                            // Only the include's root is required here. EditTextFormBinding.bind
                            // on the next line resolves its children before the remaining lookups
                            // run.
                            View included = ViewBindings.findChildViewById(rootView, id);
                            if (included != null) {
                                EditTextFormBinding includedBinding = EditTextFormBinding.bind(included);
                                id = ViewIds.itemInfoLayout;
                                LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (infoLayout != null) {
                                    id = ViewIds.itemContentLayout;
                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (contentLayout != null) {
                                        id = ViewIds.captionText;
                                        TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (captionText != null) {
                                            id = ViewIds.dividerView;
                                            View divider = ViewBindings.findChildViewById(rootView, id);
                                            if (divider != null) {
                                                return new ItemActionBinding((ConstraintLayout) rootView, iconImage,
                                                        titleText, subtitleText, valueText, unitText, includedBinding,
                                                        infoLayout, contentLayout, captionText, divider);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns id into its
        // package:type/entry name, or throws Resources.NotFoundException for an unknown id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ItemActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemActionBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater take layout params from
        // parent. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(ResourceIdsUpper.itemAction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return (ConstraintLayout) rootView;
    }
}
