/*
 * Binds a RelativeLayout root with a header, a ListView, an included toolbar-shadow layout and an
 * empty-state text. bind resolves them in that order and wraps the include in a
 * ToolbarShadowBinding. inflate and inflateWithParent create the view tree first and then call
 * bind.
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

public final class ListIncludeBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout root;
    public final TextView emptyText;
    public final LinearLayout header;
    /**
     * Nested binding created from the included view during bind.
     */
    public final ToolbarShadowBinding itemInclude;
    public final ListView list;

    private ListIncludeBinding(RelativeLayout rootArg, LinearLayout headerArg, ListView listArg, ToolbarShadowBinding itemIncludeArg, TextView emptyTextArg) {
        this.root = rootArg;
        this.header = headerArg;
        this.list = listArg;
        this.itemInclude = itemIncludeArg;
        this.emptyText = emptyTextArg;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ListIncludeBinding bind(@NonNull View view) {
        int viewId = ViewIds.header;
        LinearLayout header = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (header != null) {
            viewId = ViewIds.list;
            ListView list = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (list != null) {
                viewId = ViewIds.itemInclude;
                View itemInclude = androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                if (itemInclude != null) {
                    // The nested bind runs before emptyText is looked up, so a missing child
                    // inside the include throws from ToolbarShadowBinding.bind even when emptyText
                    // is also absent.
                    ToolbarShadowBinding itemIncludeBinding = ToolbarShadowBinding.bind(itemInclude);
                    viewId = ViewIds.emptyText;
                    TextView emptyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                    if (emptyText != null) {
                        // The root is cast to RelativeLayout last, so a root of another type
                        // throws ClassCastException only after every child has been found.
                        return new ListIncludeBinding((RelativeLayout) view, header, list, itemIncludeBinding, emptyText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ListIncludeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflateWithParent(layoutInflater, null, false): the result is detached and
        // its root has no parent layout parameters.
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static ListIncludeBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and calling addView afterwards keeps view as the inflated root;
        // passing true to inflate would return the parent instead.
        View view = layoutInflater.inflate(ResourceIdsUpper.listInclude, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
