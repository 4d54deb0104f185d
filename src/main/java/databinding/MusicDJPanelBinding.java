/*
 * Binds the views of a panel layout whose root is a MusicDJRoundClipConstraintLayout, exposing six
 * required children as final fields. inflate builds res.Layouts.musicDjPanel, optionally attaches
 * it to a parent, and delegates to bind. bind finds the children one after another by resource id
 * and stops at the first one that is absent, throwing an exception that names it. Nothing is
 * looked up again after construction.
 */
package databinding;

public final class MusicDJPanelBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final app.media.music.view.MusicDJRoundClipConstraintLayout root;

    /**
     * Found under res.Ids.headerTitle, the same id MusicDJBinding uses for its title.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /** The outermost layout. */
    @androidx.annotation.NonNull
    public final app.media.music.view.MusicDJRoundClipConstraintLayout content;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout list;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frame;

    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final android.view.View spacer;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     * @param content The outermost layout.
     */
    private MusicDJPanelBinding(
        final app.media.music.view.MusicDJRoundClipConstraintLayout root,
        final androidx.appcompat.widget.AppCompatTextView title,
        final app.media.music.view.MusicDJRoundClipConstraintLayout content,
        final android.widget.LinearLayout list,
        final android.widget.FrameLayout frame,
        final android.view.View divider,
        final android.view.View spacer,
        final androidx.appcompat.widget.AppCompatTextView label
    ) {
        // root and content always receive the same view from bind.
        this.root = root;
        this.title = title;
        this.content = content;
        this.list = list;
        this.frame = frame;
        this.divider = divider;
        this.spacer = spacer;
        this.label = label;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.MusicDJPanelBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // Each lookup stores its id here first, so on failure the message names the first missing
        // child. For example, with the title and list present but no child under
        // res.Ids.panelFrame, id ends as panelFrame and the divider, spacer and label are never
        // searched.
        int id;
        id = res.Ids.headerTitle;
        androidx.appcompat.widget.AppCompatTextView title = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (title != null) {
            // The root is cast only once the title is found; a root of another type raises
            // ClassCastException here, not the missing-view exception.
            app.media.music.view.MusicDJRoundClipConstraintLayout content = (app.media.music.view.MusicDJRoundClipConstraintLayout) view;
            id = res.Ids.list;
            android.widget.LinearLayout list = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (list != null) {
                // The frame and divider use panel-specific ids, while list, spacer and label use
                // plain ids.
                id = res.Ids.panelFrame;
                android.widget.FrameLayout frame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (frame != null) {
                    id = res.Ids.panelDivider;
                    android.view.View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                        id = res.Ids.spacer;
                        android.view.View spacer = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (spacer != null) {
                            // res.Ids.label is also the id MusicDJBinding uses for its label and
                            // MusicDJPlayerBinding uses for its caption.
                            id = res.Ids.label;
                            androidx.appcompat.widget.AppCompatTextView label = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (label != null) {
                                return new databinding.MusicDJPanelBinding(
                                    (app.media.music.view.MusicDJRoundClipConstraintLayout) view,
                                    title,
                                    content,
                                    list,
                                    frame,
                                    divider,
                                    spacer,
                                    label
                                );
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the resource name of the saved id becomes the message.
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }

    /**
     * Inflates a new instance from the specified {@code inflater}.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent {@code true} to attach to {@code parent}.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.MusicDJPanelBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // attachment happens only below.
        final android.view.View view = inflater.inflate(res.Layouts.musicDjPanel, parent, false);
        if (attachToParent) {
            // A true attachToParent requires parent to be non-null.
            parent.addView(view);
        }
        // Any exception from bind leaves the view already attached when attachToParent was true.
        return bind(view);
    }

    /**
     * Returns the outermost layout.
     *
     * @return The outermost layout.
     */
    @Override
    @androidx.annotation.NonNull
    public app.media.music.view.MusicDJRoundClipConstraintLayout getRoot() {
        // Also held in content.
        return root;
    }

}
