/*
 * Binds a layout whose root is a FrameLayout and has no looked-up children, exposing that single
 * root both through getRoot and as frameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ids.ResourceIdsUpper;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout frameLayout;

    private FrameBinding(
            FrameLayout rootView,
            FrameLayout frame) {
        this.rootView = rootView;
        this.frameLayout = frame;
    }

    public static FrameBinding bind(View rootView) {
        // No id lookup can fail here, so this is the only null guard. A root that is not a
        // FrameLayout fails in the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout frame = (FrameLayout) rootView;
        return new FrameBinding(frame, frame);
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while leaving attachment to the flag. attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(ResourceIdsUpper.frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return (FrameLayout) rootView;
    }
}
