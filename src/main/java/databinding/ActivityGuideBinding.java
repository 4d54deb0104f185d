/*
 * Binds four child views of one layout (an image, a progress bar, a pager and a text button) to
 * typed fields under a ConstraintLayout root. Callers either use the inflate overloads, which
 * always inflate detached and then optionally add the root to a parent, or pass an inflated root
 * to bind. bind checks each view in order and stops at the first missing id.
 */
package databinding;

/**
 * Binds activity_guide: back arrow, step progress, the page pager and the next button.
 */
public final class ActivityGuideBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView buttonNext;

    /**
     * Private; bind is its only caller, so every field is non-null, as the annotations state.
     */
    private ActivityGuideBinding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final androidx.appcompat.widget.AppCompatImageView imageView,
        final android.widget.ProgressBar progressBar,
        final androidx.viewpager2.widget.ViewPager2 viewPager,
        final androidx.appcompat.widget.AppCompatTextView buttonNext
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.viewPager = viewPager;
        this.buttonNext = buttonNext;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityGuideBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout attributes are not applied until it is
        // added to a parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityGuideBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so that inflate returns the layout's own root rather than parent;
        // the root is then added by hand if asked.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_guide, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityGuideBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // One id variable tracks the lookup in progress. For example, if image_view and
        // progress_bar are found but view_pager is absent, missing names view_pager and
        // button_next is never looked up.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.image_view;
        androidx.appcompat.widget.AppCompatImageView imageView = (androidx.appcompat.widget.AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.progress_bar;
        android.widget.ProgressBar progressBar = (android.widget.ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.view_pager;
        androidx.viewpager2.widget.ViewPager2 viewPager = (androidx.viewpager2.widget.ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (viewPager == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.button_next;
        androidx.appcompat.widget.AppCompatTextView buttonNext = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (buttonNext == null) {
            throw missing(view, id);
        }
        // The root is cast only after all four children were found; a root of another type throws
        // ClassCastException.
        return new ActivityGuideBinding(
            (androidx.constraintlayout.widget.ConstraintLayout) view,
            imageView,
            progressBar,
            viewPager,
            buttonNext
        );
    }

    /**
     * Returns rather than throws, so each caller writes throw missing(...). getResourceName throws
     * Resources.NotFoundException for an unknown id, and in that case it replaces this exception.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}
