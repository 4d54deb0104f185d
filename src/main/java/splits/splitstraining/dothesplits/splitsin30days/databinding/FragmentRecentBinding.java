/*
 * Binds an already inflated fragment_recent tree, exposing its root FrameLayout, the recent
 * workouts RecyclerView, the empty-state LinearLayout and a DJRoundTextView. Only bind is offered,
 * so the caller inflates the layout and passes the root in. Lookups nest, each running only after
 * the previous one succeeded, and a single exit throws for whichever failed first.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds fragment_recent: the recent workouts, or the empty view with its start button.
 */
public final class FragmentRecentBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a FrameLayout here, unlike the ConstraintLayout roots of the guide bindings.
     */
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recentRecyclerView;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout emptyViewGroup;

    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView roundText;

    private FragmentRecentBinding(android.widget.FrameLayout rootView, androidx.recyclerview.widget.RecyclerView recentRecyclerView,
                                  android.widget.LinearLayout emptyViewGroup, splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView roundText) {
        this.rootView = rootView;
        this.recentRecyclerView = recentRecyclerView;
        this.emptyViewGroup = emptyViewGroup;
        this.roundText = roundText;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static FragmentRecentBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.recent_recycler_view;
        // findChildViewById is generic, so the target type comes from this declaration and no
        // explicit cast is written.
        androidx.recyclerview.widget.RecyclerView list = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = splits.splitstraining.dothesplits.splitsin30days.R.id.empty_view_group;
            android.widget.LinearLayout empty = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (empty != null) {
                id = splits.splitstraining.dothesplits.splitsin30days.R.id.round_text;
                splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView roundText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (roundText != null) {
                    // The root cast requires a FrameLayout, or it throws ClassCastException.
                    return new FragmentRecentBinding((android.widget.FrameLayout) view, list, empty, roundText);
                }
            }
        }
        // Reached only when a lookup returned null. id then holds that lookup's id, because later
        // ids are never assigned. With the list found but empty_view_group missing, the message
        // names empty_view_group.
        throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
