/*
 * Wraps fragment_favorite's FrameLayout root and its RecyclerView; bind is the one factory here
 * and expects a view already inflated from that layout.
 */
package databinding;

/**
 * Binds fragment_favorite: the list of favourite workouts.
 */
public final class FragmentFavoriteBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentFavoriteBinding(android.widget.FrameLayout rootView, androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentFavoriteBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // The ID is searched for under the given view. A null result means the layout lacks
        // recycler_view, and the message carries its resource name rather than the bare integer.
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The root cast throws ClassCastException if the view handed in is not a FrameLayout.
        return new FragmentFavoriteBinding((android.widget.FrameLayout) view, recyclerView);
    }
}
