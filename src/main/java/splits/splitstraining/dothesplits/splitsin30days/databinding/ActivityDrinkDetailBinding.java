/*
 * Gives typed access to the week list in the activity_drink_detail layout, whose root is a
 * LinearLayout. There is no inflate here: callers inflate the layout and pass its root to bind,
 * which builds the holder only after the list is found.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_drink_detail: the list of weeks.
 */
public final class ActivityDrinkDetailBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityDrinkDetailBinding(
        final android.widget.LinearLayout rootView,
        final androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityDrinkDetailBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        // Searches below the root; a root that is itself the list does not count.
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivityDrinkDetailBinding((android.widget.LinearLayout) view, recyclerView);
    }
}
