/*
 * Wraps music_download_fail's LinearLayout root and two TextViews used as buttons, retry and
 * cancel. The inflate overloads build the tree and pass it to bind. bind checks retry first and
 * cancel second, and returns a binding only when both are found.
 */
package databinding;

/**
 * Binds music_download_fail: the retry and cancel buttons shown when the music download failed.
 */
public final class MusicDownloadFailBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView retryButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView cancelButton;

    private MusicDownloadFailBinding(
        final android.widget.LinearLayout rootView,
        final android.widget.TextView retryButton,
        final android.widget.TextView cancelButton
    ) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.cancelButton = cancelButton;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MusicDownloadFailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false).
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicDownloadFailBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates against parent without attaching, so the root's layout params come from parent;
        // a null parent leaves it with none.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.music_download_fail, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicDownloadFailBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // Field and ID names differ: retryButton is found under music_download_retry, and it is a
        // TextView, not a Button.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_download_retry;
        android.widget.TextView retryButton = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (retryButton == null) {
            throw missing(view, id);
        }
        // Reached only when retry was found; a layout lacking both views reports
        // music_download_retry, never music_download_cancel.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_download_cancel;
        android.widget.TextView cancelButton = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) {
            throw missing(view, id);
        }
        return new MusicDownloadFailBinding((android.widget.LinearLayout) view, retryButton, cancelButton);
    }

    /**
     * The message is the fixed prefix plus getResourceName(id), so the report names the resource
     * rather than its integer value.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
