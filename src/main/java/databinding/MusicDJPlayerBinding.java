/*
 * Binds the views of a player layout whose root is a MusicDJRoundClipConstraintLayout, exposing
 * twelve required children, from a divider and images to two guidelines, a SeekBar and two text
 * views. inflate builds res.Layouts.musicDjPlayer, optionally adds it to a parent, and delegates
 * to bind, which is also usable on a view inflated elsewhere. bind looks up the children in a
 * fixed nested order, each one only after the one before was found, and throws with the id of the
 * first missing child. Unlike the other DJ bindings here, it has no separate content field, and it
 * casts the root only when building the binding.
 */
package databinding;

public final class MusicDJPlayerBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final app.media.music.view.MusicDJRoundClipConstraintLayout root;

    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final android.widget.ImageView artwork;

    @androidx.annotation.NonNull
    public final android.widget.ImageView badge;

    /**
     * Found under res.Ids.label, not a caption id, so a layout must give its caption view that id.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView caption;

    @androidx.annotation.NonNull
    public final android.widget.ImageView thumbnail;

    /**
     * The two guidelines are ConstraintLayout Guideline views. Both are required, so a layout
     * without them fails in bind like any other missing child.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline startGuide;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline endGuide;

    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;

    /**
     * A SeekBar, so its progress and user dragging are handled on this view directly.
     */
    @androidx.annotation.NonNull
    public final android.widget.SeekBar progress;

    @androidx.annotation.NonNull
    public final android.widget.ImageView actionIcon;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;

    /**
     * Creates a new binding instance.
     *
     * @param root The outermost layout.
     */
    private MusicDJPlayerBinding(
        final app.media.music.view.MusicDJRoundClipConstraintLayout root,
        final android.view.View divider,
        final android.widget.ImageView artwork,
        final android.widget.ImageView badge,
        final android.widget.TextView caption,
        final android.widget.ImageView thumbnail,
        final androidx.constraintlayout.widget.Guideline startGuide,
        final androidx.constraintlayout.widget.Guideline endGuide,
        final android.widget.ImageView icon,
        final android.widget.SeekBar progress,
        final android.widget.ImageView actionIcon,
        final android.widget.TextView titleText,
        final android.widget.TextView subtitleText
    ) {
        // root is the only reference to the outer layout; it is not exposed as a public field.
        this.root = root;
        this.divider = divider;
        this.artwork = artwork;
        this.badge = badge;
        this.caption = caption;
        this.thumbnail = thumbnail;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.icon = icon;
        this.progress = progress;
        this.actionIcon = actionIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.MusicDJPlayerBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id is reassigned before each of the twelve lookups, so when one returns null it names
        // that child. For example, if everything through endGuide is found but no child has
        // res.Ids.icon, id is icon at the throw and the progress, action icon and both text
        // lookups are skipped.
        int id;
        id = res.Ids.playerDivider;
        android.view.View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = res.Ids.artwork;
            android.widget.ImageView artwork = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (artwork != null) {
                id = res.Ids.badge;
                android.widget.ImageView badge = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (badge != null) {
                    id = res.Ids.label;
                    // The TextView under res.Ids.label is stored as caption; a child with that id
                    // that is not a TextView fails the cast with ClassCastException.
                    android.widget.TextView caption = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (caption != null) {
                        id = res.Ids.thumbnail;
                        android.widget.ImageView thumbnail = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (thumbnail != null) {
                            id = res.Ids.startGuide;
                            // A child with this id that is not a Guideline fails the cast before
                            // the null check.
                            androidx.constraintlayout.widget.Guideline startGuide = (androidx.constraintlayout.widget.Guideline) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (startGuide != null) {
                                id = res.Ids.endGuide;
                                androidx.constraintlayout.widget.Guideline endGuide = (androidx.constraintlayout.widget.Guideline) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (endGuide != null) {
                                    id = res.Ids.icon;
                                    android.widget.ImageView icon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (icon != null) {
                                        id = res.Ids.progress;
                                        android.widget.SeekBar progress = (android.widget.SeekBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (progress != null) {
                                            id = res.Ids.actionIcon;
                                            android.widget.ImageView actionIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (actionIcon != null) {
                                                id = res.Ids.titleText;
                                                android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                if (titleText != null) {
                                                    id = res.Ids.subtitleText;
                                                    android.widget.TextView subtitleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                    if (subtitleText != null) {
                                                        // The root is cast only here, after all twelve
                                                        // children are found, so a root of another type
                                                        // raises ClassCastException only when the layout is
                                                        // otherwise complete.
                                                        return new databinding.MusicDJPlayerBinding(
                                                            (app.media.music.view.MusicDJRoundClipConstraintLayout) view,
                                                            divider,
                                                            artwork,
                                                            badge,
                                                            caption,
                                                            thumbnail,
                                                            startGuide,
                                                            endGuide,
                                                            icon,
                                                            progress,
                                                            actionIcon,
                                                            titleText,
                                                            subtitleText
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName expands the saved id into its full
        // resource name for the message.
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
    public static databinding.MusicDJPlayerBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        // parent is passed with attachToRoot false so the root gets layout params from parent;
        // adding it is left to the flag below.
        final android.view.View view = inflater.inflate(res.Layouts.musicDjPlayer, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it.
            parent.addView(view);
        }
        // bind runs after attachment, so a missing child throws with the view already in parent.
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
        // The root view passed to bind, returned for the ViewBinding contract.
        return root;
    }

}
