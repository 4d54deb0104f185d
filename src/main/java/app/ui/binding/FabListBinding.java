/*
 * Binds a layout with a RelativeLayout root that holds a header LinearLayout, a floating action
 * button, a ListView and a title, and can inflate that layout first. inflate creates the view tree
 * and passes it to bind. bind resolves the four children in order and stops at the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout root;
    /**
     * Looked up with ViewIds.header, not with an id named after this field.
     */
    public final LinearLayout layout;
    public final FloatingActionButton fab;
    /**
     * Resolved from ViewIds.fabList.
     */
    public final ListView list;
    public final TextView title;

    private FabListBinding(RelativeLayout rootArg, LinearLayout layoutArg, FloatingActionButton fabArg, ListView listArg, TextView titleArg) {
        this.root = rootArg;
        this.layout = layoutArg;
        this.fab = fabArg;
        this.list = listArg;
        this.title = titleArg;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FabListBinding bind(@NonNull View view) {
        int viewId = ViewIds.header;
        LinearLayout layout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (layout != null) {
            viewId = ViewIds.fab;
            FloatingActionButton fab = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (fab != null) {
                viewId = ViewIds.fabList;
                ListView list = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                if (list != null) {
                    viewId = ViewIds.title;
                    TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                    if (title != null) {
                        // The root cast comes after all lookups succeed, so a missing child is
                        // reported before a wrong root type.
                        return new FabListBinding((RelativeLayout) view, layout, fab, list, title);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FabListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters;
        // attaching is done by addView below. A null parent with attachToParent true fails at
        // addView.
        View view = layoutInflater.inflate(ResourceIdsUpper.fabList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
