/*
 * Wraps fragment_guide7's ConstraintLayout root and its single RecyclerView. Both inflate methods
 * end in bind, which looks the list up and builds the binding. The private missing helper builds
 * the exception that bind throws when the lookup comes back null.
 */
package databinding;

/**
 * Binds fragment_guide7: the list of caution areas.
 */
public final class FragmentGuide7Binding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentGuide7Binding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentGuide7Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Shorthand with no parent and no attaching, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentGuide7Binding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent, when given, is passed with attachToParent false so the root gets layout
        // params from it; attaching is then done by hand below.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.fragment_guide7, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static FragmentGuide7Binding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            // missing only builds the exception; throwing it here keeps the end of this branch
            // plain to see.
            throw missing(view, id);
        }
        return new FragmentGuide7Binding(
            (androidx.constraintlayout.widget.ConstraintLayout) view,
            recyclerView
        );
    }

    /**
     * Builds, but does not throw, a NullPointerException whose message ends with the resource name
     * of id.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}
