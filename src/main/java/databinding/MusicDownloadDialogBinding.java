/*
 * Wraps music_download_dialog's FrameLayout root together with the app's MusicDownloadingView and
 * MusicDownloadFailView. Both inflate overloads, with or without a parent, feed the new tree to
 * bind. bind finds the downloading view first and the fail view second, and builds the binding
 * only if both exist.
 */
package databinding;

/**
 * Binds music_download_dialog: the downloading view and the failure view, one shown at a time.
 */
public final class MusicDownloadDialogBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicDownloadingView musicDownloadingView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicDownloadFailView musicDownloadFailView;

    private MusicDownloadDialogBinding(
        final android.widget.FrameLayout rootView,
        final app.media.music.view.MusicDownloadingView musicDownloadingView,
        final app.media.music.view.MusicDownloadFailView musicDownloadFailView
    ) {
        this.rootView = rootView;
        this.musicDownloadingView = musicDownloadingView;
        this.musicDownloadFailView = musicDownloadFailView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MusicDownloadDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root stands alone.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicDownloadDialogBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent is not forwarded to inflate; parent only lends layout params here, and
        // the addView below does the attaching.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.music_download_dialog, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicDownloadDialogBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // The downloading view is checked before the fail view, so when both are absent the
        // message names music_downloading_view.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_downloading_view;
        app.media.music.view.MusicDownloadingView musicDownloadingView = (app.media.music.view.MusicDownloadingView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (musicDownloadingView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_download_fail_view;
        // The cast is to the app's own MusicDownloadFailView; another view type under this ID
        // throws ClassCastException.
        app.media.music.view.MusicDownloadFailView musicDownloadFailView = (app.media.music.view.MusicDownloadFailView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (musicDownloadFailView == null) {
            throw missing(view, id);
        }
        // The FrameLayout cast on the root is the last check; it fails if the layout's top view
        // has another type.
        return new MusicDownloadDialogBinding((android.widget.FrameLayout) view, musicDownloadingView, musicDownloadFailView);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
