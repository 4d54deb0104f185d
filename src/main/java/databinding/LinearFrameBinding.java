package databinding;

/**
 * Holds the views of the linearFrame layout. An instance is only built after every lookup in bind
 * succeeds, so no field is ever null.
 */
public final class LinearFrameBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frame;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitle;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     */
    private LinearFrameBinding(
        final android.widget.LinearLayout root,
        final android.widget.FrameLayout frame,
        final androidx.appcompat.widget.AppCompatTextView title,
        final android.view.View divider,
        final androidx.appcompat.widget.AppCompatTextView subtitle
    ) {
        this.root = root;
        this.frame = frame;
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.LinearFrameBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id always holds the ID of the lookup in progress, so the exception below names the first
        // missing view. The lookup order is frame, title, divider, subtitle, and reordering it
        // changes which ID is reported when several are missing.
        int id;
        id = res.Ids.frame;
        // The cast throws ClassCastException, not null, when a view with this ID exists but has
        // another type.
        android.widget.FrameLayout frame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (frame != null) {
            id = res.Ids.title;
            androidx.appcompat.widget.AppCompatTextView title = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = res.Ids.divider;
                android.view.View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (divider != null) {
                    id = res.Ids.subtitle;
                    androidx.appcompat.widget.AppCompatTextView subtitle = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        // The root is cast only after all four children are found, so a missing
                        // child is reported before a root that is not a LinearLayout.
                        return new databinding.LinearFrameBinding(
                            (android.widget.LinearLayout) view,
                            frame,
                            title,
                            divider,
                            subtitle
                        );
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns id into the name shown
        // in the message.
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }

    /**
     * Inflates a new instance from the specified {@code inflater}.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent {@code true} to attach to {@code parent}.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.LinearFrameBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // Inflated detached so parent only supplies layout parameters. When attachToParent is
        // true, parent must be non-null or addView throws.
        final android.view.View view = inflater.inflate(res.Layouts.linearFrame, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so a failed lookup leaves the new view already added to
        // parent.
        return bind(view);
    }

    /**
     * Returns the outermost layout.
     *
     * @return The outermost layout.
     */
    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return root;
    }

}
