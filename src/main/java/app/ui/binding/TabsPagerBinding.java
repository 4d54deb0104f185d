/*
 * Binds a view rooted in a ConstraintLayout to four required children: a divider View, a
 * TabLayout, a Toolbar and a ViewPager2. bind has no inflate counterpart here, so the caller
 * supplies an inflated view. bind checks each child by ID in order and either returns a binding
 * with all fields non-null or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import app.ids.ViewIds;

public final class TabsPagerBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final View divider;

    public final TabLayout tabLayout;

    /**
     * Found under ViewIds.toolbar, the same ID AppBarToolbarBinding and ToolbarShadowBinding look
     * up.
     */
    public final Toolbar toolbar;

    public final ViewPager2 viewPager;

    private TabsPagerBinding(ConstraintLayout rootView, View divider, TabLayout tabLayout, Toolbar toolbar,
            ViewPager2 viewPager) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TabsPagerBinding bind(@NonNull View rootView) {
        // Always the ID of the current lookup, so after a break it names the missing child.
        int id;
        // A null result breaks to the throw. The return runs only if all four children exist.
        missingId: {
            id = ViewIds.tabDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast comes after the lookups, so a missing child is reported before a wrong root
            // type throws ClassCastException.
            return new TabsPagerBinding((ConstraintLayout) rootView, divider, tabLayout, toolbar, viewPager);
        }
        // For example, with no view under ViewIds.tabLayout, id equals that ID, and the toolbar
        // and viewPager lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
