/*
 * Holds typed references to the views of the music_play layout, so callers do not have to look
 * them up again. A caller gets an instance from inflate, which inflates the layout and hands its
 * root to bind, or by calling bind on a view already inflated from that layout. bind resolves all
 * ten child views by id and stops at the first one that is absent. It passes them with the root to
 * the private constructor. The fields never change after that, and getRoot returns the root view.
 */
package databinding;

/**
 * Binds music_play, the background-music list screen of MusicActivity: app bar, import panel, list, empty view, play bar and the loop-mode toast.
 */
public final class MusicPlayBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it
     * is the view that bind received, cast to LinearLayout.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicCommonAppBar appBar;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicDJRoundClipConstraintLayout importMusicView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView importCover;

    @androidx.annotation.NonNull
    public final android.widget.TextView importTextView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicListEmptyView musicListEmptyView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicRecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final app.media.music.view.MusicPlayView musicPlayView;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout loopToastView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView loopIcon;

    @androidx.annotation.NonNull
    public final android.widget.TextView loopText;

    /**
     * Private so that instances come only from bind, after every reference has been checked as
     * non-null.
     */
    private MusicPlayBinding(
        final android.widget.LinearLayout rootView,
        final app.media.music.view.MusicCommonAppBar appBar,
        final app.media.music.view.MusicDJRoundClipConstraintLayout importMusicView,
        final android.widget.ImageView importCover,
        final android.widget.TextView importTextView,
        final app.media.music.view.MusicListEmptyView musicListEmptyView,
        final app.media.music.view.MusicRecyclerView recyclerView,
        final app.media.music.view.MusicPlayView musicPlayView,
        final android.widget.LinearLayout loopToastView,
        final android.widget.ImageView loopIcon,
        final android.widget.TextView loopText
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.importMusicView = importMusicView;
        this.importCover = importCover;
        this.importTextView = importTextView;
        this.musicListEmptyView = musicListEmptyView;
        this.recyclerView = recyclerView;
        this.musicPlayView = musicPlayView;
        this.loopToastView = loopToastView;
        this.loopIcon = loopIcon;
        this.loopText = loopText;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
     * so those are dropped; use the three-argument form when they matter.
     */
    @androidx.annotation.NonNull
    public static MusicPlayBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicPlayBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is always told not to attach, so the parent only supplies layout params
        // here, and attaching happens once below through addView. attachToParent true with a null
        // parent makes addView throw NullPointerException.
        android.view.View root = inflater.inflate(app.media.music.R.layout.music_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicPlayBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // One variable holds the id being looked up, so each failure reports exactly the id that
        // was not found.
        int id;
        id = app.media.music.R.id.music_app_bar;
        // findChildViewById searches the children of view, not view itself. A view found under the
        // id but of another class fails this cast with ClassCastException, not with the message
        // from missing.
        app.media.music.view.MusicCommonAppBar appBar = (app.media.music.view.MusicCommonAppBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw missing(view, id);
        }
        // Each later lookup runs only if every earlier one succeeded, so a layout missing several
        // views reports only the first one in this order.
        id = app.media.music.R.id.music_import_view;
        app.media.music.view.MusicDJRoundClipConstraintLayout importMusicView = (app.media.music.view.MusicDJRoundClipConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (importMusicView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_import_cover;
        android.widget.ImageView importCover = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (importCover == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_import_text;
        android.widget.TextView importTextView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (importTextView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_list_empty_view;
        app.media.music.view.MusicListEmptyView musicListEmptyView = (app.media.music.view.MusicListEmptyView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (musicListEmptyView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_recycler_view;
        app.media.music.view.MusicRecyclerView recyclerView = (app.media.music.view.MusicRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_play_view;
        app.media.music.view.MusicPlayView musicPlayView = (app.media.music.view.MusicPlayView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (musicPlayView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_loop_toast;
        android.widget.LinearLayout loopToastView = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (loopToastView == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_loop_icon;
        android.widget.ImageView loopIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (loopIcon == null) {
            throw missing(view, id);
        }
        id = app.media.music.R.id.music_loop_text;
        android.widget.TextView loopText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (loopText == null) {
            throw missing(view, id);
        }
        // The cast requires the layout root to be a LinearLayout; binding any other view type
        // throws ClassCastException here, after all the lookups have passed.
        return new MusicPlayBinding((android.widget.LinearLayout) view, appBar, importMusicView, importCover, importTextView, musicListEmptyView, recyclerView, musicPlayView, loopToastView, loopIcon, loopText);
    }

    /**
     * Builds the exception instead of throwing it, so each call site reads throw missing(...) and
     * the branch visibly ends there. getResourceName gives the id in package:type/entry form.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
