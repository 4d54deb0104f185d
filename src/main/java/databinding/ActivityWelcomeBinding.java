package databinding;

/**
 * Holds the views of the activity_welcome layout. An instance is only built after every lookup in
 * bind succeeds, so no field is ever null.
 */
public final class ActivityWelcomeBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The outermost layout.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final android.widget.TextView valueView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;

    private ActivityWelcomeBinding(
        final android.widget.LinearLayout root,
        final android.widget.TextView valueView,
        final android.widget.TextView titleView
    ) {
        this.root = root;
        this.valueView = valueView;
        this.titleView = titleView;
    }

    /**
     * Binds a new instance to the specified {@code view}.
     *
     * @param view The view to bind.
     * @return A new instance.
     */
    @androidx.annotation.NonNull
    public static databinding.ActivityWelcomeBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id holds the ID of the lookup in progress, so the exception below names the first
        // missing view.
        int id;
        id = res.R.id.valueView;
        android.widget.TextView valueView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (valueView != null) {
            id = res.R.id.titleView;
            android.widget.TextView titleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (titleView != null) {
                return new databinding.ActivityWelcomeBinding(
                    (android.widget.LinearLayout) view,
                    valueView,
                    titleView
                );
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static databinding.ActivityWelcomeBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static databinding.ActivityWelcomeBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable final android.view.ViewGroup parent,
        final boolean attachToParent
    ) {
        final android.view.View root = inflater.inflate(res.R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return root;
    }
}
