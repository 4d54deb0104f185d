/*
 * Gives fields for nine views of the activity_debug_action_audit layout, looked up once when bind
 * is called. There is no inflate, so callers inflate the layout themselves and pass its root.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/** Holds the views of the activity_debug_action_audit layout. */
public final class ActivityDebugActionAuditBinding implements androidx.viewbinding.ViewBinding {
    private final android.view.View root;
    public final android.widget.TextView emptyText;
    public final android.widget.ImageView backIcon;
    public final android.widget.Button saveButton;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.EditText nameInput;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.ProgressBar loadingBar;

    /**
     * No lookup is checked: findViewById returns null for an id not in the tree, so a field can be
     * null and fails only where it is used. findViewById also matches the root itself.
     */
    private ActivityDebugActionAuditBinding(android.view.View root) {
        this.root = root;
        emptyText = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.emptyText);
        backIcon = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.backIcon);
        saveButton = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.saveButton);
        tabLayout = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.tabLayout);
        recyclerView = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.recyclerView);
        nameInput = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.nameInput);
        titleText = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.titleText);
        subtitleText = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.subtitleText);
        loadingBar = root.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.loadingBar);
    }

    /**
     * Accepts any root type, since the root is kept as a plain View.
     */
    public static ActivityDebugActionAuditBinding bind(android.view.View view) {
        return new ActivityDebugActionAuditBinding(view);
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
