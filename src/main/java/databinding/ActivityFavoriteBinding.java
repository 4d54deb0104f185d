/*
 * Binds the tab strip and the pager of one layout to fields. inflate creates the layout, and bind
 * takes a root that is already inflated. inflate always inflates detached, attaches the root
 * afterwards only if asked, and then hands it to bind.
 */
package databinding;

/**
 * Binds activity_favorite: the toolbar, the recent/favourites tabs and their pager.
 */
public final class ActivityFavoriteBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    @androidx.annotation.NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    private ActivityFavoriteBinding(android.widget.LinearLayout rootView, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager2.widget.ViewPager2 pager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityFavoriteBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params while inflate still returns the layout's
        // own root for bind. If attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_favorite, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityFavoriteBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // The nested checks share one id variable. If tab_layout is missing, the error names
        // tab_layout; if only pager is missing, it names pager.
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.tab_layout;
        com.google.android.material.tabs.TabLayout tabLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
            id = splits.splitstraining.dothesplits.splitsin30days.R.id.pager;
            androidx.viewpager2.widget.ViewPager2 pager = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (pager != null) {
                return new ActivityFavoriteBinding((android.widget.LinearLayout) view, tabLayout, pager);
            }
        }
        // Reached only when one of the two lookups returned null.
        throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
