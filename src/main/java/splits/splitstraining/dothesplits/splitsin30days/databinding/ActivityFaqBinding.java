/*
 * Gives typed access to the layer, the two lists and the subtitle of the activity_faq layout,
 * whose root is a ConstraintLayout. inflate builds the layout without a parent and passes it to
 * bind. bind resolves the four ids in a fixed order, throws at the first missing one, and creates
 * the holder only when all are present.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_faq: the FAQ dialog's backdrop layer, tabs, list and feedback button.
 */
public final class ActivityFaqBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * A constraint Layer is a helper that groups other views for shared transforms and visibility;
     * it is looked up like any child.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.helper.widget.Layer layer;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitle;

    /**
     * Both tabView and recyclerView are RecyclerViews; only the ids tab_view and recycler_view
     * keep them apart, so swapping the ids swaps the fields without any error.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView tabView;

    private ActivityFaqBinding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final androidx.constraintlayout.helper.widget.Layer layer,
        final androidx.recyclerview.widget.RecyclerView recyclerView,
        final androidx.appcompat.widget.AppCompatTextView subtitle,
        final androidx.recyclerview.widget.RecyclerView tabView
    ) {
        this.rootView = rootView;
        this.layer = layer;
        this.recyclerView = recyclerView;
        this.subtitle = subtitle;
        this.tabView = tabView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityFaqBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes are not turned into layout params
        // here.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_faq, null, false);
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityFaqBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is reused for each lookup so the error reports the id that failed.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.layer;
        androidx.constraintlayout.helper.widget.Layer layer = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layer == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.subtitle;
        androidx.appcompat.widget.AppCompatTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tab_view;
        androidx.recyclerview.widget.RecyclerView tabView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabView == null) {
            throw missing(view, id);
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityFaqBinding((androidx.constraintlayout.widget.ConstraintLayout) view, layer, recyclerView, subtitle, tabView);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // Returns rather than throws, so each call site reads as throw missing(...).
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
