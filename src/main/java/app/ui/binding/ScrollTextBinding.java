/*
 * Binds a RelativeLayout screen with a close button, a ScrollView and eight numbered TextViews.
 * bind casts the root first, then resolves the ten children in a fixed order, and stores the root
 * both as the private root and as the public rootLayout. inflate delegates to inflateWithParent
 * without a parent. inflateWithParent inflates ResourceIdsUpper.scrollText, attaches it when
 * asked, and binds the result.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class ScrollTextBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageButton closeButton;
    /**
     * Same object as root; public so callers can reach the RelativeLayout directly.
     */
    public final RelativeLayout rootLayout;
    public final ScrollView scrollView;
    /**
     * text1 to text8 each map to the ViewIds entry of the same name, and all of them are required.
     */
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    public final TextView text8;

    private ScrollTextBinding(RelativeLayout rootArg, RelativeLayout rootLayoutArg, ImageButton closeButtonArg, ScrollView scrollViewArg, TextView text1Arg, TextView text2Arg, TextView text3Arg, TextView text4Arg, TextView text5Arg, TextView text6Arg, TextView text7Arg, TextView text8Arg) {
        this.root = rootArg;
        this.rootLayout = rootLayoutArg;
        this.closeButton = closeButtonArg;
        this.scrollView = scrollViewArg;
        this.text1 = text1Arg;
        this.text2 = text2Arg;
        this.text3 = text3Arg;
        this.text4 = text4Arg;
        this.text5 = text5Arg;
        this.text6 = text6Arg;
        this.text7 = text7Arg;
        this.text8 = text8Arg;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View view) {
        // The cast precedes the lookups, so a root of the wrong type throws ClassCastException
        // before any child is checked.
        RelativeLayout rootLayout = (RelativeLayout) view;
        int viewId = ViewIds.closeButton;
        // Because of the ImageButton cast, a plain ImageView with this id would throw
        // ClassCastException.
        ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
        if (closeButton != null) {
            viewId = ViewIds.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, viewId);
            if (scrollView != null) {
                viewId = ViewIds.text1;
                // The text views are resolved in numeric order, so the lowest-numbered missing one
                // is the one reported.
                TextView text1 = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (text1 != null) {
                    viewId = ViewIds.text2;
                    TextView text2 = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (text2 != null) {
                        viewId = ViewIds.text3;
                        TextView text3 = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (text3 != null) {
                            viewId = ViewIds.text4;
                            TextView text4 = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (text4 != null) {
                                viewId = ViewIds.text5;
                                TextView text5 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (text5 != null) {
                                    viewId = ViewIds.text6;
                                    TextView text6 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                    if (text6 != null) {
                                        viewId = ViewIds.text7;
                                        TextView text7 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                        if (text7 != null) {
                                            viewId = ViewIds.text8;
                                            TextView text8 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                            if (text8 != null) {
                                                // rootLayout fills both the root and rootLayout
                                                // parameters.
                                                return new ScrollTextBinding(rootLayout, rootLayout, closeButton, scrollView, text1, text2, text3, text4, text5, text6, text7, text8);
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
        // Example: with text1 through text4 present and text5 missing, viewId was last set to
        // ViewIds.text5, so the message names text5's resource even if text6 to text8 are also
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ScrollTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes null and false, so the view stays detached and inflation gets no parent layout
        // parameters.
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static ScrollTextBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the return value as the inflated root. The optional attach
        // follows through addView, which requires parent to be non-null.
        View view = layoutInflater.inflate(ResourceIdsUpper.scrollText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
