/*
 * Gives typed access to the tab strip and pager inside the activity_body_stats layout, which has a
 * LinearLayout at its root. inflate builds the layout and hands it to bind; bind finds each child
 * by id and only then creates the holder, so a holder always has every field set.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_body_stats: the body part tabs and their pager.
 */
public final class ActivityBodyStatsBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    @androidx.annotation.NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    private ActivityBodyStatsBinding(
        final android.widget.LinearLayout rootView,
        final com.google.android.material.tabs.TabLayout tabLayout,
        final androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityBodyStatsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflated without a parent, so the root's own layout_ attributes are not turned into
        // layout params.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_body_stats, null, false);
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityBodyStatsBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.tab_layout;
        // Searches the children of the root, not the root itself.
        com.google.android.material.tabs.TabLayout tabLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabLayout == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.view_pager;
        androidx.viewpager2.widget.ViewPager2 viewPager = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (viewPager == null) {
            throw missing(view, id);
        }
        // The cast assumes the root is a LinearLayout; any other root throws ClassCastException
        // here.
        return new ActivityBodyStatsBinding((android.widget.LinearLayout) view, tabLayout, viewPager);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // Only builds the exception; the caller throws it, so bind reads as a throw statement.
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
