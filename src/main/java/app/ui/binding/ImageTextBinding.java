/*
 * Binds a LinearLayout row that holds an ImageView and a TextView. bind finds both children and
 * uses the root itself as both the root and the container field. There is no inflate method, so
 * the caller supplies an already-inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ids.ViewIds;

public final class ImageTextBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;
    /**
     * Same object as root, exposed publicly.
     */
    public final LinearLayout container;
    public final ImageView image;
    public final TextView text;

    private ImageTextBinding(LinearLayout rootArg, ImageView imageArg, TextView textArg, LinearLayout containerArg) {
        this.root = rootArg;
        this.image = imageArg;
        this.text = textArg;
        this.container = containerArg;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View view) {
        int viewId = ViewIds.image;
        ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (image != null) {
            viewId = ViewIds.text;
            TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (text != null) {
                // The cast is reached only after both lookups succeed, so a missing child is
                // reported before a root of the wrong type.
                LinearLayout container = (LinearLayout) view;
                return new ImageTextBinding(container, image, text, container);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
