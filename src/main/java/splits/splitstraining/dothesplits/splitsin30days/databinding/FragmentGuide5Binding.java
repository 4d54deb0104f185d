/*
 * Wraps the fragment_guide5 layout, exposing the root ConstraintLayout, a TextView, a RecyclerView
 * and a ConstraintLayout Group. Both inflate overloads funnel into bind. bind resolves title_text,
 * recycler_view and group in that order and builds the holder only when all three exist.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds fragment_guide5: the difficulty title and list.
 */
public final class FragmentGuide5Binding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * A ConstraintLayout helper: its visibility is applied to the views whose ids it references,
     * rather than being drawn itself.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Group group;

    private FragmentGuide5Binding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final android.widget.TextView titleText,
        final androidx.recyclerview.widget.RecyclerView recyclerView,
        final androidx.constraintlayout.widget.Group group
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.group = group;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentGuide5Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Detached inflation: no parent supplies LayoutParams and the root is not added anywhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentGuide5Binding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attachToRoot false and then calling addView attaches the root exactly
        // once. attachToParent true needs a non-null parent.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.fragment_guide5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static FragmentGuide5Binding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id always holds the id being checked, so the throw reports the failed one. If title_text
        // exists but recycler_view does not, the message names recycler_view and group is never
        // looked up.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.title_text;
        android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.group;
        androidx.constraintlayout.widget.Group group = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (group == null) {
            throw missing(view, id);
        }
        // Casting the bound view requires it to be the layout's ConstraintLayout root.
        return new FragmentGuide5Binding(
            (androidx.constraintlayout.widget.ConstraintLayout) view,
            titleText,
            recyclerView,
            group
        );
    }

    /**
     * The exception message ends with the id's resource name from getResourceName.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}
