/*
 * Wraps music_downloading's LinearLayout root with a ProgressBar, a TextView named text and a
 * cancel TextView. Either inflate overload builds the tree and passes it to bind. bind looks the
 * three children up in order (progress, text, cancel) and stops at the first one absent, so every
 * field of a returned binding is set.
 */
package databinding;

/**
 * Binds music_downloading: the progress bar and text of a music download under way.
 */
public final class MusicDownloadingBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progress;

    @androidx.annotation.NonNull
    public final android.widget.TextView text;

    @androidx.annotation.NonNull
    public final android.widget.TextView cancel;

    private MusicDownloadingBinding(
        final android.widget.LinearLayout rootView,
        final android.widget.ProgressBar progress,
        final android.widget.TextView text,
        final android.widget.TextView cancel
    ) {
        this.rootView = rootView;
        this.progress = progress;
        this.text = text;
        this.cancel = cancel;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MusicDownloadingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Gives back a detached root, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicDownloadingBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The false here keeps inflate from attaching; when attachToParent is true, the root is
        // added to parent below, after its layout params were taken from it.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.music_downloading, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicDownloadingBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // Order matters for the error: if the text and cancel views exist but the progress bar
        // does not, the message names music_downloading_progress and no further lookup runs.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_downloading_progress;
        android.widget.ProgressBar progress = (android.widget.ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (progress == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_downloading_text;
        // A view under this ID that is not a TextView fails the cast with ClassCastException.
        android.widget.TextView text = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (text == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_downloading_cancel;
        android.widget.TextView cancel = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (cancel == null) {
            throw missing(view, id);
        }
        // All three children were found; only the root's LinearLayout cast can still fail.
        return new MusicDownloadingBinding((android.widget.LinearLayout) view, progress, text, cancel);
    }

    /**
     * Builds the exception for bind to throw; getResourceName renders id in package:type/entry
     * form.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
