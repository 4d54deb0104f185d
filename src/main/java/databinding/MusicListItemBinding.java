package databinding;

/**
 * Binding whose layout is a single view. root and item are the same instance, and no children are
 * looked up.
 */
public final class MusicListItemBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final app.media.music.view.MusicListItemNormalView root;

    /** The outermost layout. */
    @androidx.annotation.NonNull
    public final app.media.music.view.MusicListItemNormalView item;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     * @param item The outermost layout.
     */
    private MusicListItemBinding(
        final app.media.music.view.MusicListItemNormalView root,
        final app.media.music.view.MusicListItemNormalView item
    ) {
        this.root = root;
        this.item = item;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.MusicListItemBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // Casting null would succeed and build a binding with null fields, so null is rejected
        // here with the message rootView.
        if (view == null) {
            throw new java.lang.NullPointerException("rootView");
        }

        // Throws ClassCastException when the view is not a MusicListItemNormalView.
        final app.media.music.view.MusicListItemNormalView item = (app.media.music.view.MusicListItemNormalView) view;
        return new databinding.MusicListItemBinding(item, item);
    }

    /**
     * Returns the outermost layout.
     *
     * @return The outermost layout.
     */
    @Override
    @androidx.annotation.NonNull
    public app.media.music.view.MusicListItemNormalView getRoot() {
        return root;
    }

}
