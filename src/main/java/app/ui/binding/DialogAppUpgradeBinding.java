/*
 * Gives typed access to the root and the five child views of the upgrade dialog layout. inflate
 * builds the view tree, attaches it to parent if asked, and hands it to bind. bind checks the
 * children in a fixed order inside a labeled block and creates the holder only after the last one
 * is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.R;

/**
 * Holds typed references to the views of the dialog_app_upgrade layout (the app upgrade bottom
 * sheet). bind throws, naming the view, when one is missing.
 */
public final class DialogAppUpgradeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final TextView contentText;

    public final TextView hintText;

    public final ImageView closeButton;

    public final TextView upgradeButton;

    private DialogAppUpgradeBinding(ConstraintLayout rootView, ConstraintLayout container,
            TextView contentText, TextView hintText, ImageView closeButton, TextView upgradeButton) {
        this.rootView = rootView;
        this.container = container;
        this.contentText = contentText;
        this.hintText = hintText;
        this.closeButton = closeButton;
        this.upgradeButton = upgradeButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogAppUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent generate the root's layout params,
        // while attaching is left to the flag below. parent may be null only when attachToParent
        // is false, since otherwise addView is called on it.
        View root = inflater.inflate(R.layout.dialog_app_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAppUpgradeBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id.
        // Only the return at the end leaves the method normally, so reaching the throw means a
        // child was not found.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.upgrade_button;
            TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
            if (upgradeButton == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a different root type throws ClassCastException
            // even though all five children were found.
            return new DialogAppUpgradeBinding((ConstraintLayout) rootView, container, contentText,
                    hintText, closeButton, upgradeButton);
        }
        // The message carries the resource name of the id that stopped the block, so it names the
        // first missing child in lookup order.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
