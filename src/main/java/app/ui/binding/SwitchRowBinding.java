/*
 * Binds a row layout with a ConstraintLayout root. bind finds five required children in this
 * order: a divider, an icon, a LinearLayout panel, a SwitchCompat and a title. It keeps them in
 * public final fields. inflate creates the row from its layout resource, optionally adds it to a
 * parent, and delegates to bind, so both paths share the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class SwitchRowBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final View dividerView;
    public final ImageView iconView;
    public final LinearLayout contentLayout;
    public final SwitchCompat toggleSwitch;
    public final AppCompatTextView titleText;

    private SwitchRowBinding(ConstraintLayout rootLayout, View dividerView, ImageView iconView, LinearLayout contentLayout, SwitchCompat toggleSwitch, AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.toggleSwitch = toggleSwitch;
        this.titleText = titleText;
    }

    public static SwitchRowBinding bind(View rootView) {
        int i = ViewIds.switch_row_divider;
        View dividerView = ViewBindings.findChildViewById(rootView, i);
        if (dividerView != null) {
            i = ViewIds.switch_row_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (iconView != null) {
                i = ViewIds.item_panel;
                // The panel is found by ViewIds.item_panel, the same ID SwipeMenuItemBinding uses
                // for its right panel. Here it must be a LinearLayout.
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                if (contentLayout != null) {
                    i = ViewIds.switch_row_toggle;
                    SwitchCompat toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, i);
                    if (toggleSwitch != null) {
                        i = ViewIds.switch_row_title;
                        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                        if (titleText != null) {
                            // The root cast runs last, so rootView must be a ConstraintLayout or
                            // this line throws ClassCastException.
                            return new SwitchRowBinding((ConstraintLayout) rootView, dividerView, iconView, contentLayout, toggleSwitch, titleText);
                        }
                    }
                }
            }
        }
        // If the icon is missing, i equals ViewIds.switch_row_icon and the panel, switch and title
        // are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent while
        // returning the row's own root for bind. Attachment, if requested, is done by addView
        // below.
        View view = inflater.inflate(ResourceIdsUpper.item_switch_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
