/*
 * Wraps one inflated splits_music_item row: a LinearLayout root with two spacer views, an
 * ImageView ivIcon, a Lottie animation view, title and album TextViews, a dot ImageView and a
 * bottom line view. Both inflate overloads, with or without a parent, create the row and pass it
 * to bind. bind resolves all eight children in a fixed order, from the top spacer through the
 * bottom spacer. It builds the binding only when none is null, and the first gap throws through
 * missing.
 */
package databinding;

/**
 * Binds splits_music_item, one row of the music list: cover, title, duration, playing animation, menu dot and row spacing. The download and state icons are looked up by the adapter itself.
 */
public final class MusicItemBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Typed only as View, so any view class under music_item_space_top passes the lookup.
     */
    @androidx.annotation.NonNull
    public final android.view.View spaceTop;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivIcon;

    @androidx.annotation.NonNull
    public final com.airbnb.lottie.LottieAnimationView playIconView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;

    @androidx.annotation.NonNull
    public final android.widget.TextView albumView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView dotView;

    /**
     * vBottomLine and the two spacers are plain Views; bind needs them present but places no type
     * demand on them.
     */
    @androidx.annotation.NonNull
    public final android.view.View vBottomLine;

    @androidx.annotation.NonNull
    public final android.view.View spaceBottom;

    private MusicItemBinding(
        final android.widget.LinearLayout rootView,
        final android.view.View spaceTop,
        final android.widget.ImageView ivIcon,
        final com.airbnb.lottie.LottieAnimationView playIconView,
        final android.widget.TextView titleView,
        final android.widget.TextView albumView,
        final android.widget.ImageView dotView,
        final android.view.View vBottomLine,
        final android.view.View spaceBottom
    ) {
        this.rootView = rootView;
        this.spaceTop = spaceTop;
        this.ivIcon = ivIcon;
        this.playIconView = playIconView;
        this.titleView = titleView;
        this.albumView = albumView;
        this.dotView = dotView;
        this.vBottomLine = vBottomLine;
        this.spaceBottom = spaceBottom;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MusicItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Builds a row with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicItemBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with false lets the row take layout params from parent, such as a list,
        // without being added to it; attaching happens only below.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.splits_music_item, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicItemBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // Eight lookups run top to bottom in this order: space top, icon, play icon, title, album,
        // dot, bottom line, space bottom.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_space_top;
        android.view.View spaceTop = (android.view.View) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (spaceTop == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_icon;
        android.widget.ImageView ivIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (ivIcon == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_play_icon;
        // Cast to LottieAnimationView; another view type under music_item_play_icon throws
        // ClassCastException.
        com.airbnb.lottie.LottieAnimationView playIconView = (com.airbnb.lottie.LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (playIconView == null) {
            throw missing(view, id);
        }
        // Example: if the row holds the spacer, icon and play icon but no music_item_title, this
        // fourth lookup returns null, the exception names music_item_title, and the last four IDs
        // are never looked up.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_title;
        android.widget.TextView titleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_album;
        android.widget.TextView albumView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (albumView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_dot;
        android.widget.ImageView dotView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dotView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_bottom_line;
        android.view.View vBottomLine = (android.view.View) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (vBottomLine == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_item_space_bottom;
        android.view.View spaceBottom = (android.view.View) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (spaceBottom == null) {
            throw missing(view, id);
        }
        // Arguments follow the constructor's order, which matches the lookup order; the
        // LinearLayout cast of the root is the last thing that can fail.
        return new MusicItemBinding((android.widget.LinearLayout) view, spaceTop, ivIcon, playIconView, titleView, albumView, dotView, vBottomLine, spaceBottom);
    }

    /**
     * Returns rather than throws, so each of the eight checks in bind ends in its own throw
     * statement.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
