/*
 * Binds an already-inflated avatar row whose root is a ConstraintLayout. bind casts the root, then
 * looks up seven required children one at a time and hands them to the private constructor. Each
 * lookup runs only after the previous one succeeded, and viewId always holds the id of the latest
 * lookup, so a failure names the first missing child. The root is stored twice, as the private
 * root returned by getRoot and as the public rootLayout field. There is no inflate method, so
 * callers must inflate the layout themselves and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.CircleImageView;

public final class CircleAvatarBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Same object as rootLayout; it is kept private so that getRoot satisfies the ViewBinding
     * contract.
     */
    private final ConstraintLayout root;
    public final CircleImageView avatar;
    public final AppCompatImageView avatarIcon;
    public final AppCompatTextView detailText;
    public final View dividerBottom;
    public final View dividerTop;
    public final LinearLayout infoLayout;
    public final AppCompatTextView nameText;
    public final ConstraintLayout rootLayout;

    private CircleAvatarBinding(ConstraintLayout rootArg, ConstraintLayout rootLayoutArg, LinearLayout infoLayoutArg, AppCompatImageView avatarIconArg, CircleImageView avatarArg, View dividerTopArg, View dividerBottomArg, AppCompatTextView nameTextArg, AppCompatTextView detailTextArg) {
        this.root = rootArg;
        this.rootLayout = rootLayoutArg;
        this.infoLayout = infoLayoutArg;
        this.avatarIcon = avatarIconArg;
        this.avatar = avatarArg;
        this.dividerTop = dividerTopArg;
        this.dividerBottom = dividerBottomArg;
        this.nameText = nameTextArg;
        this.detailText = detailTextArg;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static CircleAvatarBinding bind(@NonNull View view) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException rather than with the missing-view exception below.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        int viewId = ViewIds.infoLayout;
        // Null here means no view below the root carries this id. A view with this id but of
        // another type throws ClassCastException instead.
        LinearLayout infoLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (infoLayout != null) {
            viewId = ViewIds.avatarIcon;
            AppCompatImageView avatarIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (avatarIcon != null) {
                viewId = ViewIds.avatar;
                CircleImageView avatar = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                if (avatar != null) {
                    viewId = ViewIds.dividerTop;
                    View dividerTop = androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                    if (dividerTop != null) {
                        viewId = ViewIds.dividerBottom;
                        View dividerBottom = androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                        if (dividerBottom != null) {
                            viewId = ViewIds.nameText;
                            AppCompatTextView nameText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                            if (nameText != null) {
                                viewId = ViewIds.detailText;
                                AppCompatTextView detailText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                if (detailText != null) {
                                    // rootLayout is passed for both the root and rootLayout
                                    // parameters, so the two fields refer to one view.
                                    return new CircleAvatarBinding(rootLayout, rootLayout, infoLayout, avatarIcon, avatar, dividerTop, dividerBottom, nameText, detailText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed null check. viewId is the id last tried: if only nameText is
        // missing it equals ViewIds.nameText, and getResourceName turns it into the resource name
        // shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
