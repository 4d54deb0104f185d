/*
 * Gives typed access to the toolbar and the settings GroupView of the activity_fit layout, whose
 * root is a LinearLayout. Both inflate methods funnel into bind, which finds each id below the
 * root and throws at the first one missing, so a holder always has both fields.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_fit: the toolbar and the group holding the health data rows.
 */
public final class ActivityFitBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @androidx.annotation.NonNull
    public final com.zj.lib.setting.view.GroupView settingList;

    private ActivityFitBinding(
        final android.widget.LinearLayout rootView,
        final androidx.appcompat.widget.Toolbar toolbar,
        final com.zj.lib.setting.view.GroupView settingList
    ) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.settingList = settingList;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityFitBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityFitBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed so the root's layout_ attributes become layout params of that
        // parent's type. Attach is false here, so adding to the parent happens only below, when
        // asked.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_fit, parent, false);
        // attachToParent true needs a non-null parent; with null, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityFitBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        // id is reused across lookups so the error names the id that failed.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.toolbar;
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.setting_list;
        com.zj.lib.setting.view.GroupView settingList = (com.zj.lib.setting.view.GroupView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (settingList == null) {
            throw missing(view, id);
        }
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivityFitBinding((android.widget.LinearLayout) view, toolbar, settingList);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // Returns the exception for the caller to throw.
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
