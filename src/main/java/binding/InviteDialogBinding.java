/*
 * Gives typed access to the invite dialog layout's views: inflate loads the layout with no parent
 * and hands its root to bind, which finds the close icon and then the go button by id. Binding
 * succeeds only when both are present; otherwise it throws a NullPointerException.
 */
package binding;

/**
 * Holds the invite_dialog layout: a LinearLayout root with the close icon (startIcon) and the go
 * button (secondaryText).
 */
public final class InviteDialogBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView startIcon;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondaryText;

    private InviteDialogBinding(
        final android.widget.LinearLayout root,
        final androidx.appcompat.widget.AppCompatImageView startIcon,
        final androidx.appcompat.widget.AppCompatTextView secondaryText
    ) {
        this.root = root;
        this.startIcon = startIcon;
        this.secondaryText = secondaryText;
    }

    @androidx.annotation.NonNull
    @java.lang.Override
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static binding.InviteDialogBinding inflate(
        @androidx.annotation.NonNull final android.view.LayoutInflater inflater
    ) {
        // With no parent the root is not attached and gets no layout params until the caller adds
        // it somewhere.
        return bind(inflater.inflate(res.R.layout.invite_dialog, null, false));
    }

    @androidx.annotation.NonNull
    public static binding.InviteDialogBinding bind(
        @androidx.annotation.NonNull final android.view.View view
    ) {
        // id always holds the lookup last tried, so the error names the first missing view. A
        // missing startIcon reports startIcon, and a found icon without secondaryText reports
        // secondaryText.
        int id = res.R.id.startIcon;
        androidx.appcompat.widget.AppCompatImageView startIcon = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (startIcon != null) {
            id = res.R.id.secondaryText;
            androidx.appcompat.widget.AppCompatTextView secondaryText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (secondaryText != null) {
                return new binding.InviteDialogBinding((android.widget.LinearLayout) view, startIcon, secondaryText);
            }
        }
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}
