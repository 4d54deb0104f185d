/*
 * Wraps a view tree with a DJRoundConstraintLayout root and two required TextViews. Both inflate
 * overloads end in bind. bind finds valueText and then nameText by id, throwing through missing
 * for the first one absent. A returned binding therefore always has both fields set, and getRoot
 * gives back the view that was bound.
 */
package app.ui.binding;

/**
 * Binds guide_iap_item, one user comment in the offer pager: the comment and its author. The root is a DJRoundConstraintLayout.
 */
public final class GuideIapItemBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView valueText;

    @androidx.annotation.NonNull
    public final android.widget.TextView nameText;

    /**
     * Private, so instances come only from bind, after both lookups have succeeded.
     */
    private GuideIapItemBinding(
        final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rootView,
        final android.widget.TextView valueText,
        final android.widget.TextView nameText
    ) {
        this.rootView = rootView;
        this.valueText = valueText;
        this.nameText = nameText;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static GuideIapItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With a null parent, the inflater creates no layout params for the root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static GuideIapItemBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false because true would make inflate return parent instead of the root
        // bind needs. When attachToParent is true, parent must be non-null.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.guide_iap_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static GuideIapItemBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is set before each lookup, so a throw reports the view that was actually missing.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.value_text;
        android.widget.TextView valueText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (valueText == null) {
            // If value_text is absent, name_text is never looked up, and the message names
            // value_text only.
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.name_text;
        android.widget.TextView nameText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            throw missing(view, id);
        }
        // The root is cast after both lookups; a root of another type fails with
        // ClassCastException.
        return new GuideIapItemBinding(
            (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) view,
            valueText,
            nameText
        );
    }

    /**
     * Returns rather than throws, so callers can write throw missing(...) and the compiler sees
     * the check end control flow. getResourceName throws Resources.NotFoundException for an id the
     * resources do not know.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}
