/*
 * Binds the toolbar and the container that the voice option rows are built into, either by
 * inflating the layout or from a root that is already inflated. Both inflate overloads go through
 * bind, which looks the two views up in order and throws, naming the first missing id. The root
 * must be a LinearLayout, or the final cast throws ClassCastException.
 */
package databinding;

/**
 * Binds activity_voice_options: the toolbar and the container the voice option rows are built into.
 */
public final class ActivityVoiceOptionsBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @androidx.annotation.NonNull
    public final com.zj.lib.setting.view.ContainerView containerView;

    /**
     * Private, so fields are set only after bind has found both views.
     */
    private ActivityVoiceOptionsBinding(
        final android.widget.LinearLayout rootView,
        final androidx.appcompat.widget.Toolbar toolbar,
        final com.zj.lib.setting.view.ContainerView containerView
    ) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.containerView = containerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityVoiceOptionsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Detached inflate with no parent; the root's XML layout attributes stay unresolved until
        // it is added somewhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityVoiceOptionsBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated with attachToRoot false so that inflate returns the layout root rather than
        // parent. The root is attached below only on request.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_voice_options, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView is called on
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityVoiceOptionsBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // id is reassigned before each lookup so that missing reports the one that failed. If
        // toolbar is absent, the container is never looked up.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.toolbar;
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.voice_options_container;
        com.zj.lib.setting.view.ContainerView containerView = (com.zj.lib.setting.view.ContainerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (containerView == null) {
            throw missing(view, id);
        }
        return new ActivityVoiceOptionsBinding((android.widget.LinearLayout) view, toolbar, containerView);
    }

    /**
     * Builds the exception for the caller to throw, so each failed branch ends in an explicit
     * throw.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
