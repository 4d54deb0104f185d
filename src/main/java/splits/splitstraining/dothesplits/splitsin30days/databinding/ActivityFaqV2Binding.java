/*
 * Gives typed access to eight views of the activity_faq_v2 layout: the bar, back image, tab and
 * item lists, a text, the immersive view and the root as container. inflate builds the layout
 * without a parent and passes it to bind. bind looks the ids up in order, throws at the first
 * missing one, and only then builds the holder.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_faq_v2: the FAQ screen's bar, back button, tabs, list and feedback button.
 */
public final class ActivityFaqV2Binding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout appBar;

    @androidx.annotation.NonNull
    public final android.widget.ImageView backImage;

    /**
     * container is the root itself, not a separate child, so container and getRoot return the same
     * view.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    @androidx.annotation.NonNull
    public final android.view.View immersiveView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final android.widget.TextView roundText;

    /**
     * tabView and recyclerView share a type; only their ids tell them apart.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView tabView;

    private ActivityFaqV2Binding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final android.widget.LinearLayout appBar,
        final android.widget.ImageView backImage,
        final androidx.constraintlayout.widget.ConstraintLayout container,
        final android.view.View immersiveView,
        final androidx.recyclerview.widget.RecyclerView recyclerView,
        final android.widget.TextView roundText,
        final androidx.recyclerview.widget.RecyclerView tabView
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backImage = backImage;
        this.container = container;
        this.immersiveView = immersiveView;
        this.recyclerView = recyclerView;
        this.roundText = roundText;
        this.tabView = tabView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityFaqV2Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes yield no layout params here.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_faq_v2, null, false);
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityFaqV2Binding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is reassigned before each lookup so that missing reports the id that failed.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.app_bar;
        // Lookup order is app bar, back image, immersive view, list, round text, tabs; with
        // several ids missing, the error names the first in this order.
        android.widget.LinearLayout appBar = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.back_image;
        android.widget.ImageView backImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (backImage == null) {
            throw missing(view, id);
        }
        // Taken straight from the root without a lookup, since findChildViewById only searches
        // below the root. This cast throws ClassCastException before the remaining lookups if the
        // root is not a ConstraintLayout.
        androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) view;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.immersive_view;
        android.view.View immersiveView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (immersiveView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.round_text;
        android.widget.TextView roundText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (roundText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tab_view;
        androidx.recyclerview.widget.RecyclerView tabView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabView == null) {
            throw missing(view, id);
        }
        // The root is cast a second time here for rootView; it is the same object as container.
        return new ActivityFaqV2Binding((androidx.constraintlayout.widget.ConstraintLayout) view, appBar, backImage, container, immersiveView, recyclerView, roundText, tabView);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // Builds but does not throw; each caller throws the result.
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
