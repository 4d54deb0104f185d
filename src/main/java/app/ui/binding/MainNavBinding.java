/*
 * Binds the main navigation layout to typed fields. bind looks up five required children of the
 * root view by ID in a fixed order and passes them to the private constructor. Callers then reach
 * them through public final fields and getRoot. Each lookup sets i before it searches, so when any
 * lookup returns null the nested ifs fall through to one throw that names that ID. Nothing is
 * cached: every bind call searches the view tree again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.GuideUserView;

public final class MainNavBinding implements ViewBinding {
    /**
     * This is the same object passed to bind, cast to ConstraintLayout. It is kept private and
     * exposed only through getRoot.
     */
    private final ConstraintLayout rootLayout;

    public final View dividerView;
    public final RelativeLayout rowLayout;
    public final GuideUserView guideView;
    public final FrameLayout frameContainer;
    public final BottomNavigationView bottomNav;

    private MainNavBinding(ConstraintLayout rootLayout, View dividerView, RelativeLayout rowLayout, GuideUserView guideView, FrameLayout frameContainer, BottomNavigationView bottomNav) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.rowLayout = rowLayout;
        this.guideView = guideView;
        this.frameContainer = frameContainer;
        this.bottomNav = bottomNav;
    }

    /**
     * rootView must be a ConstraintLayout. That cast runs only after all five children are found,
     * so a wrong root class throws ClassCastException rather than the missing-view exception.
     */
    public static MainNavBinding bind(View rootView) {
        int i = ViewIds.main_nav_divider;
        // The divider is kept as a plain View, so no cast can fail at this step. Each later lookup
        // casts before its null check, so a child of the wrong class throws ClassCastException
        // instead of reaching the throw below.
        View dividerView = ViewBindings.findChildViewById(rootView, i);
        if (dividerView != null) {
            i = ViewIds.main_nav_row;
            RelativeLayout rowLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (rowLayout != null) {
                i = ViewIds.main_guide_view;
                GuideUserView guideView = (GuideUserView) ViewBindings.findChildViewById(rootView, i);
                if (guideView != null) {
                    i = ViewIds.main_frame_container;
                    FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (frameContainer != null) {
                        i = ViewIds.main_bottom_nav;
                        BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, i);
                        if (bottomNav != null) {
                            return new MainNavBinding((ConstraintLayout) rootView, dividerView, rowLayout, guideView, frameContainer, bottomNav);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, while i still holds that lookup's ID. For
        // example, if the divider is found but the row is not, the message names the resource for
        // ViewIds.main_nav_row. getResourceName throws Resources.NotFoundException if the ID has
        // no resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
