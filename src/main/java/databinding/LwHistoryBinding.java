/*
 * Gives typed access to lw_history's LinearLayout root and its RecyclerView; inflate creates a
 * detached tree and passes it straight to bind.
 */
package databinding;

/** View binding of lw_history: the history page's list under its toolbar. */
public final class LwHistoryBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private LwHistoryBinding(final android.widget.LinearLayout rootView, final androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LwHistoryBinding inflate(@androidx.annotation.NonNull final android.view.LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // container; the caller must add it.
        return bind(inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.lw_history, null, false));
    }

    @androidx.annotation.NonNull
    public static LwHistoryBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        // A null result means recycler_view is absent under the view, and the thrown message holds
        // its resource name, not the integer ID.
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the bound view is not a LinearLayout.
        return new LwHistoryBinding((android.widget.LinearLayout) view, recyclerView);
    }
}
