/*
 * Binds a list item whose root is a SwipeMenuLayout. bind finds ten required children in order,
 * then casts the root and stores it twice: as the private root returned by getRoot and as the
 * public swipeMenuContent field. inflate builds the item from its layout resource, optionally
 * attaches it to a parent, then calls bind. Both entry points therefore end in the same checks and
 * the same missing-view exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.SwipeMenuLayout;

public final class SwipeMenuItemBinding implements ViewBinding {
    private final SwipeMenuLayout swipeMenuRoot;

    public final AppCompatTextView titleText;
    public final TextView subtitleText;
    public final View separatorView;
    public final FrameLayout leftFrame;
    public final ActionPlayView actionPlayView;
    public final LinearLayout leftPanel;
    public final FrameLayout rightFrame;
    public final LinearLayout rightPanel;
    public final ConstraintLayout contentLayout;
    public final ImageView iconView;
    /**
     * Holds the same rootView reference as the private swipeMenuRoot.
     */
    public final SwipeMenuLayout swipeMenuContent;

    private SwipeMenuItemBinding(SwipeMenuLayout swipeMenuRoot, AppCompatTextView titleText, TextView subtitleText, View separatorView, FrameLayout leftFrame, ActionPlayView actionPlayView, LinearLayout leftPanel, FrameLayout rightFrame, LinearLayout rightPanel, ConstraintLayout contentLayout, ImageView iconView, SwipeMenuLayout swipeMenuContent) {
        this.swipeMenuRoot = swipeMenuRoot;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.separatorView = separatorView;
        this.leftFrame = leftFrame;
        this.actionPlayView = actionPlayView;
        this.leftPanel = leftPanel;
        this.rightFrame = rightFrame;
        this.rightPanel = rightPanel;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.swipeMenuContent = swipeMenuContent;
    }

    public static SwipeMenuItemBinding bind(View rootView) {
        int i = ViewIds.swipe_item_title;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
        if (titleText != null) {
            i = ViewIds.swipe_item_subtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (subtitleText != null) {
                i = ViewIds.swipe_item_separator;
                View separatorView = ViewBindings.findChildViewById(rootView, i);
                if (separatorView != null) {
                    i = ViewIds.swipe_item_left_frame;
                    FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (leftFrame != null) {
                        i = ViewIds.swipe_item_action_play;
                        ActionPlayView actionPlayView = (ActionPlayView) ViewBindings.findChildViewById(rootView, i);
                        if (actionPlayView != null) {
                            i = ViewIds.swipe_item_left_panel;
                            LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (leftPanel != null) {
                                i = ViewIds.swipe_item_right_frame;
                                FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                if (rightFrame != null) {
                                    i = ViewIds.item_panel;
                                    // The right panel is found by ViewIds.item_panel, an ID that
                                    // SwitchRowBinding also looks up for its LinearLayout panel.
                                    LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (rightPanel != null) {
                                        i = ViewIds.swipe_item_content;
                                        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (contentLayout != null) {
                                            i = ViewIds.swipe_item_icon;
                                            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (iconView != null) {
                                                // The root is cast only after all ten children are
                                                // found, so a missing child is reported before a
                                                // wrong root type would be.
                                                SwipeMenuLayout swipeMenuContent = (SwipeMenuLayout) rootView;
                                                return new SwipeMenuItemBinding(swipeMenuContent, titleText, subtitleText, separatorView, leftFrame, actionPlayView, leftPanel, rightFrame, rightPanel, contentLayout, iconView, swipeMenuContent);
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
        // i names the first missing child. For example, if everything up to the right frame is
        // present, the message names the resource for ViewIds.item_panel.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false so the inflater returns the item's own root view rather
     * than parent, which is the view bind expects. When attachToParent is true, the view is then
     * added with parent.addView; with a null parent that call throws NullPointerException.
     */
    public static SwipeMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIdsUpper.item_swipe_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView, so if bind throws, the inflated view has already been added
        // to parent.
        return bind(view);
    }

    @Override
    public SwipeMenuLayout getRoot() {
        return swipeMenuRoot;
    }
}
