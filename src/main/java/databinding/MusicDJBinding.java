/*
 * Holds direct, final references to the children of a layout whose root is a
 * MusicDJRoundClipConstraintLayout, so callers reach them without repeated lookups. inflate builds
 * the layout from res.Layouts.musicDj, optionally adds it to a parent, and passes the root to
 * bind. bind looks up eight required children by resource id in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. Every field is set once in the
 * private constructor, so a binding never changes after bind returns, and getRoot hands the root
 * to ViewBinding callers.
 */
package databinding;

public final class MusicDJBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final app.media.music.view.MusicDJRoundClipConstraintLayout root;

    /**
     * Looked up under res.Ids.headerTitle, not a title id; MusicDJPanelBinding uses the same id
     * for its own title.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /** The outermost layout. */
    @androidx.annotation.NonNull
    public final app.media.music.view.MusicDJRoundClipConstraintLayout content;

    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frame;

    @androidx.annotation.NonNull
    public final android.view.View overlay;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout controls;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;

    @androidx.annotation.NonNull
    public final com.airbnb.lottie.LottieAnimationView animation;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footer;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     * @param content The outermost layout.
     */
    private MusicDJBinding(
        final app.media.music.view.MusicDJRoundClipConstraintLayout root,
        final androidx.appcompat.widget.AppCompatTextView title,
        final app.media.music.view.MusicDJRoundClipConstraintLayout content,
        final android.view.View divider,
        final android.widget.FrameLayout frame,
        final android.view.View overlay,
        final androidx.constraintlayout.widget.ConstraintLayout controls,
        final androidx.appcompat.widget.AppCompatTextView label,
        final com.airbnb.lottie.LottieAnimationView animation,
        final androidx.constraintlayout.widget.ConstraintLayout footer
    ) {
        // bind passes the same view as both root and content, so these two fields always name one
        // object.
        this.root = root;
        this.title = title;
        this.content = content;
        this.divider = divider;
        this.frame = frame;
        this.overlay = overlay;
        this.controls = controls;
        this.label = label;
        this.animation = animation;
        this.footer = footer;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.MusicDJBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id is reassigned just before each lookup, and lookups stop at the first null, so on
        // failure it holds the id of the first missing child. For example, if the header title is
        // found but nothing carries res.Ids.djDivider, id is djDivider when the exception is
        // built, and the seven later ids are never searched.
        int id;
        id = res.Ids.headerTitle;
        androidx.appcompat.widget.AppCompatTextView title = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (title != null) {
            // The root cast runs only after the title is found, so a root of another type raises
            // ClassCastException here, before any further lookup, rather than the missing-view
            // exception.
            app.media.music.view.MusicDJRoundClipConstraintLayout content = (app.media.music.view.MusicDJRoundClipConstraintLayout) view;
            id = res.Ids.djDivider;
            // ViewBindings.findChildViewById searches the children of view, not view itself, and
            // returns null when no child has the id; each non-null result guards the next lookup.
            android.view.View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (divider != null) {
                id = res.Ids.djFrame;
                android.widget.FrameLayout frame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (frame != null) {
                    id = res.Ids.overlay;
                    android.view.View overlay = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (overlay != null) {
                        id = res.Ids.controls;
                        androidx.constraintlayout.widget.ConstraintLayout controls = (androidx.constraintlayout.widget.ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (controls != null) {
                            id = res.Ids.label;
                            androidx.appcompat.widget.AppCompatTextView label = (androidx.appcompat.widget.AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (label != null) {
                                id = res.Ids.animation;
                                // A child that has this id but is not a LottieAnimationView fails
                                // the cast with ClassCastException instead of reaching the
                                // missing-view message.
                                com.airbnb.lottie.LottieAnimationView animation = (com.airbnb.lottie.LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (animation != null) {
                                    id = res.Ids.footer;
                                    androidx.constraintlayout.widget.ConstraintLayout footer = (androidx.constraintlayout.widget.ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (footer != null) {
                                        return new databinding.MusicDJBinding(
                                            (app.media.music.view.MusicDJRoundClipConstraintLayout) view,
                                            title,
                                            content,
                                            divider,
                                            frame,
                                            overlay,
                                            controls,
                                            label,
                                            animation,
                                            footer
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the saved id into the
        // full package:type/entry name for the message.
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
    public static databinding.MusicDJBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent without adding it yet, so attaching stays under the attachToParent
        // flag.
        final android.view.View view = inflater.inflate(res.Layouts.musicDj, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(view);
        }
        // bind runs after addView, so if a child is missing the exception is thrown with the view
        // already added to parent.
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
        // The same object as the public content field.
        return root;
    }

}
