package databinding;

/**
 * Holds the linearTitle layout: a LinearLayout root with one required AppCompatTextView child
 * under the title ID.
 */
public final class LinearTitleBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     */
    private LinearTitleBinding(
        final android.widget.LinearLayout root,
        final androidx.appcompat.widget.AppCompatTextView title
    ) {
        this.root = root;
        this.title = title;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.LinearTitleBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        int id;
        id = res.Ids.title;
        androidx.appcompat.widget.AppCompatTextView title = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        // With a single lookup the failure is handled inline, and the message always names the
        // title ID.
        if (title == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            ));
        } else {
            // The root cast runs only after title is found, so a missing title is reported before
            // a root that is not a LinearLayout.
            return new databinding.LinearTitleBinding(
                (android.widget.LinearLayout) view,
                title
            );
        }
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
    public static databinding.LinearTitleBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // Inflated detached so parent only provides layout parameters. When attachToParent is
        // true, parent must be non-null.
        final android.view.View view = inflater.inflate(res.Layouts.linearTitle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so a missing title throws with the view already added to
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
