/*
 * Gives typed access to the video screen's container and URL label. bind wraps a root that is
 * already inflated, each field is filled by one id lookup, and getRoot returns that root.
 */
package androidx.appcompat.test.exercisestester.databinding;

/** Holds the views of the activity_youtube_video layout. */
public final class ActivityYoutubeVideoBinding implements androidx.viewbinding.ViewBinding {
    private final android.view.View root;
    public final android.widget.FrameLayout videoContainer;
    public final android.widget.TextView tvVideoUrl;

    private ActivityYoutubeVideoBinding(android.view.View root) {
        this.root = root;
        // A missing id leaves the field null. A view of another type fails with ClassCastException
        // on assignment, because the generic lookup is cast to the field's type.
        videoContainer = root.findViewById(androidx.appcompat.test.exercisestester.R.id.videoContainer);
        tvVideoUrl = root.findViewById(androidx.appcompat.test.exercisestester.R.id.tvVideoUrl);
    }

    public static ActivityYoutubeVideoBinding bind(android.view.View view) {
        return new ActivityYoutubeVideoBinding(view);
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
