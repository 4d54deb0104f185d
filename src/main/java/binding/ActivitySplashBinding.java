/*
 * Gives typed access to the splash layout's views: both inflate forms load the layout and pass its
 * root to bind, which looks up the progress bar once and keeps it. A missing progress bar stops
 * binding with a NullPointerException rather than producing a binding with a null field.
 */
package binding;

/**
 * Holds the activity_splash layout: a FrameLayout root with one required ProgressBar under the
 * progressBar ID.
 */
public final class ActivitySplashBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout root;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    private ActivitySplashBinding(
        final android.widget.FrameLayout root,
        final android.widget.ProgressBar progressBar
    ) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @androidx.annotation.NonNull
    @java.lang.Override
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static binding.ActivitySplashBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater
    ) {
        // No parent is given, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static binding.ActivitySplashBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // Inflated unattached and added by hand afterwards, so the View handed to bind is always
        // the layout's own root and not the parent.
        android.view.View root = inflater.inflate(res.R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static binding.ActivitySplashBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        int id = res.R.id.progressBar;
        android.widget.ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            ));
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new binding.ActivitySplashBinding((android.widget.FrameLayout) view, progressBar);
    }
}
