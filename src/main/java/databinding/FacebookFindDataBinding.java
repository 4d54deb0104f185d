/*
 * Wraps an inflated facebook_find_data layout and gives typed access to its root LinearLayout, a
 * status bar frame, two images and three text views. inflate builds the view tree with no parent
 * and hands it to bind, which finds each child by ID in a fixed order and calls the private
 * constructor only after that. Any lookup that returns null stops bind with a NullPointerException
 * naming that resource, so a caller gets either a complete binding or none.
 */
package databinding;

/**
 * Holds the views of the facebook_find_data layout. An instance is only built after every lookup in
 * bind succeeds, so no field is ever null.
 */
public final class FacebookFindDataBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout; it is reached only through getRoot.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout statusBar;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivCloseButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivIllustration;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvMessage;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvSafeTip;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvRestore;

    private FacebookFindDataBinding(
        final android.widget.LinearLayout root,
        final android.widget.FrameLayout statusBar,
        final android.widget.ImageView ivCloseButton,
        final android.widget.ImageView ivIllustration,
        final android.widget.TextView tvMessage,
        final android.widget.TextView tvSafeTip,
        final android.widget.TextView tvRestore
    ) {
        this.root = root;
        this.statusBar = statusBar;
        this.ivCloseButton = ivCloseButton;
        this.ivIllustration = ivIllustration;
        this.tvMessage = tvMessage;
        this.tvSafeTip = tvSafeTip;
        this.tvRestore = tvRestore;
    }

    @androidx.annotation.NonNull
    public static databinding.FacebookFindDataBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id holds the ID of the lookup in progress, so the exception below names the first
        // missing view.
        int id;
        // Lookups run in a fixed order: status_bar, iv_close_button, iv_illustration, tv_message,
        // tv_safe_tip, tv_restore. Each nested if is entered only when the previous view was
        // found.
        id = auth.R.id.status_bar;
        android.widget.FrameLayout statusBar = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (statusBar != null) {
            id = auth.R.id.iv_close_button;
            android.widget.ImageView ivCloseButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (ivCloseButton != null) {
                id = auth.R.id.iv_illustration;
                android.widget.ImageView ivIllustration = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (ivIllustration != null) {
                    id = auth.R.id.tv_message;
                    android.widget.TextView tvMessage = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (tvMessage != null) {
                        id = auth.R.id.tv_safe_tip;
                        android.widget.TextView tvSafeTip = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (tvSafeTip != null) {
                            id = auth.R.id.tv_restore;
                            android.widget.TextView tvRestore = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (tvRestore != null) {
                                // Reached only when all six lookups found a view; the root cast
                                // throws ClassCastException if the layout's top view is not a
                                // LinearLayout.
                                return new databinding.FacebookFindDataBinding(
                                    (android.widget.LinearLayout) view,
                                    statusBar,
                                    ivCloseButton,
                                    ivIllustration,
                                    tvMessage,
                                    tvSafeTip,
                                    tvRestore
                                );
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here. For example, if status_bar and
        // iv_close_button are found but iv_illustration is not, id still equals
        // R.id.iv_illustration, and getResourceName turns it into its package:type/entry form for
        // the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static databinding.FacebookFindDataBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater
    ) {
        // No parent is passed, so the root is not attached anywhere and its layout_ attributes
        // have no parent to build layout params from; the caller adds it to a container itself.
        final android.view.View root = inflater.inflate(auth.R.layout.facebook_find_data, null, false);
        return bind(root);
    }

    @androidx.annotation.NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return root;
    }
}
