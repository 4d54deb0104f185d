/*
 * Gives typed, final references to the views of splits_music_play_view: three text views, a seek
 * bar and six image buttons under a LinearLayout root. inflate inflates that layout from the app's
 * R class and hands the root to bind. A caller can also call bind directly on a view that already
 * holds this layout. bind checks all ten ids in a fixed order and builds the instance only when
 * each is present, so a caller holding a binding can use every field without null checks.
 */
package databinding;

/**
 * Binds splits_music_play_view, the play bar of the music list: track title, artist, time, seek bar and the playback buttons.
 */
public final class MusicPlayViewBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;

    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleView;

    @androidx.annotation.NonNull
    public final android.widget.TextView timeView;

    /**
     * The lookup in bind casts to SeekBar, so the view under music_play_seek_bar must be a SeekBar
     * or a subclass of it.
     */
    @androidx.annotation.NonNull
    public final android.widget.SeekBar seekBar;

    @androidx.annotation.NonNull
    public final android.widget.ImageView modeButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView previousButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView playButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView nextButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView stopButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageView playlistButton;

    private MusicPlayViewBinding(
        final android.widget.LinearLayout rootView,
        final android.widget.TextView titleView,
        final android.widget.TextView subtitleView,
        final android.widget.TextView timeView,
        final android.widget.SeekBar seekBar,
        final android.widget.ImageView modeButton,
        final android.widget.ImageView previousButton,
        final android.widget.ImageView playButton,
        final android.widget.ImageView nextButton,
        final android.widget.ImageView stopButton,
        final android.widget.ImageView playlistButton
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.seekBar = seekBar;
        this.modeButton = modeButton;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.stopButton = stopButton;
        this.playlistButton = playlistButton;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the result stands alone and the root's layout_ attributes in
     * the XML are not applied.
     */
    @androidx.annotation.NonNull
    public static MusicPlayViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicPlayViewBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation never attaches directly. With attachToParent, the root is added afterwards by
        // addView, which needs a non-null parent and otherwise throws NullPointerException.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.splits_music_play_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicPlayViewBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is reassigned before every lookup so that missing receives the id that just failed.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_title;
        // A view found under the id but of a different class throws ClassCastException here rather
        // than the descriptive NullPointerException.
        android.widget.TextView titleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_subtitle;
        android.widget.TextView subtitleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (subtitleView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_time;
        android.widget.TextView timeView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (timeView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_seek_bar;
        android.widget.SeekBar seekBar = (android.widget.SeekBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (seekBar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_mode_button;
        android.widget.ImageView modeButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (modeButton == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_previous_button;
        android.widget.ImageView previousButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (previousButton == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_play_button;
        // Lookups stop at the first absent id. In this order, a layout lacking both
        // music_play_play_button and music_play_stop_button reports only the play button.
        android.widget.ImageView playButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (playButton == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_next_button;
        android.widget.ImageView nextButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (nextButton == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_stop_button;
        android.widget.ImageView stopButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (stopButton == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_play_playlist_button;
        android.widget.ImageView playlistButton = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (playlistButton == null) {
            throw missing(view, id);
        }
        // The root must itself be a LinearLayout. The child lookups do not check the root, so this
        // cast is the only check on its type.
        return new MusicPlayViewBinding((android.widget.LinearLayout) view, titleView, subtitleView, timeView, seekBar, modeButton, previousButton, playButton, nextButton, stopButton, playlistButton);
    }

    /**
     * Returns rather than throws, which lets each call site write throw missing(view, id); the
     * message names the id through getResourceName, in package:type/entry form.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
